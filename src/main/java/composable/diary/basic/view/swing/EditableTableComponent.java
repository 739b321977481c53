/*
 * Read-only table whose columns are added by name, with single-row selection, sortable rows and
 * the cell text as tool tip. addRow and clear put rows in and take them out. getSelectedLine maps
 * the selected view row back to its model row, as column name to value. Every model change passes
 * the table to ColumnsAutoSizer.sizeColumnsToFit.
 */
package composable.diary.basic.view.swing;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class EditableTableComponent extends JTable {

    private static final long serialVersionUID = -5401791071703440079L;

    /**
     * Starts with no rows; the model also starts with no columns, since tblFields is empty at
     * construction.
     */
    private static final Object[][] INIT_DATA = new Object[0][];

    private final DefaultTableModel tm;
    private final Set<String> tblFields = new LinkedHashSet<>(); // fields for
    // the table
    // view

    public EditableTableComponent() {
        tm = new DefaultTableModel(INIT_DATA, tblFields.toArray()) {
            private static final long serialVersionUID = 4684102821812914470L;

            @Override
            public boolean isCellEditable(final int row, final int column) {
                // No cell can be edited in place.
                return false;
            }
        };

        setModel(tm);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
        // Gives the table a sorter from the start, which getSelectedLine relies on to reject an
        // empty selection; setRowSorter(List) replaces it.
        setAutoCreateRowSorter(true);
        tm.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                ColumnsAutoSizer.sizeColumnsToFit(EditableTableComponent.this);
            }
        });
    }

    // Implement table cell tool tips.
    @Override
    public String getToolTipText(final MouseEvent e) {
        String tip = super.getToolTipText(e);

        // Locate the renderer under the event location
        final Point p = e.getPoint();
        final int rowIndex = this.rowAtPoint(p);
        final int colIndex = this.columnAtPoint(p);

        // Falls back to the cell's own text when the renderer gives no tip. Over no row,
        // rowAtPoint gives -1, the lookup throws, and the method returns no tip.
        if (tip == null) {
            try {
                tip = this.getValueAt(rowIndex, colIndex).toString();
            } catch (final RuntimeException e1) {
                // catch null pointer exception if mouse is over an empty
                // line
            }
        }

        return tip;
    }

    public boolean addField(final String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        tm.addColumn(name);
        // A repeated name adds a second model column but only one set entry.
        tblFields.add(name);
        return true;
    }

    public Optional<Map<String, Object>> getSelectedLine() {
        int rowN;
        try {
            // to avoid java.lang.ArrayIndexOutOfBoundsException
            rowN = convertRowIndexToModel(getSelectedRow());
        } catch (final IndexOutOfBoundsException e) {
            return Optional.empty();
        }
        final Map<String, Object> tmp = new HashMap<>();
        // Builds, for example, {ID=7, Data=…, …} from the model row's cells in column order; with
        // duplicate column names the later cell wins.
        final List<?> row = ((List<?>) tm.getDataVector().elementAt(rowN));
        for (int i = 0; i < row.size(); i++) {
            tmp.put(tm.getColumnName(i), row.get(i));
        }
        return Optional.of(tmp);
    }

    /**
     * Add row sorter to the table.
     *
     * @param sortKeys the sort keys
     */
    public void setRowSorter(final List<RowSorter.SortKey> sortKeys) {
        final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(tm);
        sorter.setSortKeys(sortKeys);
        // Re-sorts on each added or changed row, so new rows land in order.
        sorter.setSortsOnUpdates(true);
        // Replaces any previous sorter and drops its comparators and filters.
        setRowSorter(sorter);
    }

    /**
     * Add a new line to the table.
     *
     * @param line to add
     * @return true if the line has been added
     */
    public boolean addRow(final Object... line) {
        if (line == null) {
            return false;
        }
        tm.addRow(line);
        // Tells listeners that all data changed, in addition to the insert event that tm.addRow
        // already fired.
        tm.fireTableDataChanged();
        return true;
    }

    public void clear() {
        final int rowCount = tm.getRowCount();
        // Removing from the last row down keeps the indices of the rows still to remove valid; an
        // empty table skips the loop.
        for (int i = rowCount - 1; i >= 0; i--) {
            tm.removeRow(i);
        }
    }

}
