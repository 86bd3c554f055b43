/*
 * Callback contract linking SectionSelectionAdapter's row taps to whichever screen tracks the
 * chosen sections.
 */
package com.db.nascorp.anandaacademy.Teacher.BroadCasteMessage.Model;

import java.util.List;

/**
 * Receives the section list whenever a section's selection changes.
 */
public interface SelectionInterface {
    void ListItem(List<Datum> sections);
}
