/*
 * Lays out edit fields in two columns, each label on the left and its component on the right, one
 * field per row in call order. A red line border marks the fields flagged as necessary.
 */
package composable.diary.basic.view.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class EditPanel extends JPanel {

    private static final long serialVersionUID = -664222236360836987L;

    private static final Border BORDER_NECESSARY = BorderFactory.createLineBorder(Color.red);

    public EditPanel() {
        final GridBagLayout gblData = new GridBagLayout();
        final int[] columnWidths = new int[3];
        columnWidths[2] = 10;
        gblData.columnWidths = columnWidths;
        final int[] rowHeights = new int[8];
        rowHeights[7] = 10;
        gblData.rowHeights = rowHeights;
        // Column 1 takes all extra width, so components stretch. The last column and the last row
        // have MIN_VALUE weight and only pad the grid by 10 pixels.
        gblData.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gblData.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gblData);
    }

    public void addField(final String name, final JComponent component, final boolean necessary) {

        final JLabel lbl = new JLabel(name);
        final GridBagConstraints gbcLbl = new GridBagConstraints();
        gbcLbl.anchor = GridBagConstraints.NORTHEAST;
        gbcLbl.gridx = 0;
        // No gridy is set, so the label goes to the next free row of column 0 and its component to
        // the next free row of column 1, which keeps each pair on one row.
        add(lbl, gbcLbl);
        gbcLbl.weighty = 0.5;

        final GridBagConstraints gbcComponent = new GridBagConstraints();
        gbcComponent.fill = GridBagConstraints.HORIZONTAL;
        gbcComponent.anchor = GridBagConstraints.NORTHWEST;
        gbcComponent.gridx = 1;
        gbcComponent.weighty = 0.5;
        add(component, gbcComponent);
        if (necessary) {
            // Replaces whatever border the component had before.
            component.setBorder(BORDER_NECESSARY);
        }
    }

}
