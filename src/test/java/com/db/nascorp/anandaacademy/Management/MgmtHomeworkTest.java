package com.db.nascorp.anandaacademy.Management;

import static org.junit.Assert.assertEquals;

import com.db.nascorp.anandaacademy.AppTestBase;
import com.db.nascorp.anandaacademy.Homes;
import com.db.nascorp.anandaacademy.R;
import com.db.nascorp.anandaacademy.Student.MonthGrids;

import org.junit.Test;

public class MgmtHomeworkTest extends AppTestBase {

    @Test
    public void theWholeSchoolsApprovedHomeworkIsMarkedAndADayShowsEachItemsOwnFields() {
        MgmtHomework screen = Homes.open("adm1", "adm1pass", "Homeworks", MgmtHomework.class);
        MonthGrids.show(screen, "December 2026");
        assertEquals("2 HW", MonthGrids.mark(screen, "2026-12-02"));
        assertEquals("1 HW", MonthGrids.mark(screen, "2026-12-03"));   // VII-A's
        assertEquals("", MonthGrids.mark(screen, "2026-12-09"));      // rejected

        assertEquals("Class-Sec : VI-A|Class-Sec : VI-A|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_section));
        assertEquals("Subject : Mathematics/Homework|Subject : Science/Project|", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_type));
        // the project has no description: it does not show the worksheet's
        assertEquals("Description : Solve questions 1 to 20 of the worksheet. ||", MonthGrids.dayRows(screen, "2026-12-02", R.id.tv_class));
    }
}
