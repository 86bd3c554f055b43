package com.db.nascorp.anandaacademy.Student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.utility.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ImageActivityTest extends AppTestBase {

    private static ImageActivity open(Activity home) {
        Homes.tap(home, "Image Gallery");
        return launch(ImageActivity.class, nextStarted(home));
    }

    /** The title, then each tile's name, joined by "|". */
    private static String shown(ImageActivity screen) {
        GridView grid = screen.findViewById(R.id.grid);
        StringBuilder out = new StringBuilder(((TextView) screen.findViewById(R.id.tv_title)).getText());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append('|').append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText());
        }
        return out.toString();
    }

    private static void tap(ImageActivity screen, int i) {
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void aStudentOpensAnAlbumAndAPictureLargeAndBackReturnsToTheAlbums() {
        ImageActivity screen = open(loginAs("stu1", "stu1pass"));
        assertEquals("Image Gallery|Inter-house Football|Science Exhibition", shown(screen));

        tap(screen, 0);
        assertEquals("Inter-house Football|March past|The final|Prize giving", shown(screen));
        tap(screen, 1);
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        assertTrue(large.findViewById(R.id.img_Url) instanceof TouchImageView);

        screen.onBackPressed();
        assertEquals("Image Gallery|Inter-house Football|Science Exhibition", shown(screen));
    }

    @Test
    public void theStaffAlsoSeeTheStaffAlbum() {
        for (String user : new String[]{"tch1", "adm1"}) {
            assertEquals("Image Gallery|Inter-house Football|Science Exhibition|Teachers' Workshop",
                    shown(open(loginAs(user, user + "pass"))));
        }
    }
}
