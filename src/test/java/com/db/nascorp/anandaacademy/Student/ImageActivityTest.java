/*
 * Checks the image gallery, where one grid first lists the albums and, after an album is tapped,
 * lists that album's pictures on the same screen. Tapping a picture opens a dialog holding a
 * zoomable TouchImageView, and back returns the grid to the albums. Staff logins see one album
 * more than students do.
 */
package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ImageActivityTest extends AppTestBase {

    /** The title, then each tile's name, joined by "|". */
    private static String shown(ImageActivity screen) {
        GridView grid = screen.findViewById(R.id.grid);
        // The title comes first, so each string tells the albums view ("Image Gallery") apart from
        // an album's view, which is titled with the album name.
        StringBuilder out = new StringBuilder(text(screen, R.id.tv_title));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append('|').append(text(row(grid, i), R.id.tv_name));
        }
        return out.toString();
    }

    @Test
    public void aStudentOpensAnAlbumAndAPictureLargeAndBackReturnsToTheAlbums() {
        ImageActivity screen = Homes.open("stu1", "stu1pass", "Image Gallery", ImageActivity.class);
        assertEquals("Image Gallery|Inter-house Football|Science Exhibition", shown(screen));

        tapRow(screen.findViewById(R.id.grid), 0);
        assertEquals("Inter-house Football|March past|The final|Prize giving", shown(screen));
        tapRow(screen.findViewById(R.id.grid), 1);
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        assertTrue(large.findViewById(R.id.img_Url) instanceof TouchImageView);

        // Back must reload the albums into the same screen instead of closing it, so the same
        // instance is read again.
        screen.onBackPressed();
        assertEquals("Image Gallery|Inter-house Football|Science Exhibition", shown(screen));
    }

    @Test
    public void theStaffAlsoSeeTheStaffAlbum() {
        // tch1 and adm1 both get the staff album as a fourth entry, and their password is the user
        // name plus "pass".
        for (String user : new String[]{"tch1", "adm1"}) {
            assertEquals("Image Gallery|Inter-house Football|Science Exhibition|Teachers' Workshop",
                    shown(Homes.open(user, user + "pass", "Image Gallery", ImageActivity.class)));
        }
    }
}
