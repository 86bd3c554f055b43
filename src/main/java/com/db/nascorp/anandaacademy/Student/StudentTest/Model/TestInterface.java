/*
 * Callbacks the test adapters call on their host screen, passing an Exam, the option list or a
 * position.
 */
package com.db.nascorp.anandaacademy.Student.StudentTest.Model;

import java.util.List;

public interface TestInterface {
    void TestListingInstruction(Exam exam);
    void TestListingData(Exam exam);

    void CheckBoxListItem(List<Option> listexam);

    void RadioButton(int position);

    void QuestionDrawer(int position);
}
