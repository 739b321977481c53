package composable.diary.basic.view.swing;

import java.awt.FontMetrics;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Sizes the columns of a table to their content.
 */
public final class ColumnsAutoSizer {

    /**
     * Room left around the text of a cell, in pixels.
     */
    private static final int MARGIN = 10;

    private ColumnsAutoSizer() {

    }

    /**
     * Sets each column's preferred width to fit its header and its widest cell. The cells are read
     * from the model, so a row sorter that is not yet up to date with a change is not asked.
     *
     * @param table the table to size
     */
    public static void sizeColumnsToFit(final JTable table) {
        final TableModel model = table.getModel();
        final FontMetrics cellMetrics = table.getFontMetrics(table.getFont());
        final FontMetrics headerMetrics = table.getFontMetrics(table.getTableHeader().getFont());
        final Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            final TableColumn column = columns.nextElement();
            int width = headerMetrics.stringWidth(String.valueOf(column.getHeaderValue()));
            for (int row = 0; row < model.getRowCount(); row++) {
                width = Math.max(width, cellMetrics.stringWidth(String.valueOf(model.getValueAt(row, column.getModelIndex()))));
            }
            column.setPreferredWidth(width + MARGIN);
        }
    }
}
