/*
 * Callbacks each diary panel answers: date, unit and user changes, record edits, printing, and
 * status and table-tool queries.
 */
package sk.quadedex.energydiary.loggers;

import sk.quadedex.common.objects.DBObject;

public interface IDiaryLogger {

    void changedDate();

    void changedUnits();

    void userSaved();

    void addRecord();

    void changeRecord();

    void deleteRecord();

    void undoRecord();

    void print();

    boolean hasTableToolsSupport();

    DBObject getStatus();

}
