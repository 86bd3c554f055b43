package com.db.nascorp.anandaacademy.Management;

import com.db.nascorp.anandaacademy.Teacher.InboxFragment;

/**
 * Inbox page of CommunicationSelf: the staff inbox, as TeacherCommunication shows it.
 */
public class MInbox extends InboxFragment {
}
