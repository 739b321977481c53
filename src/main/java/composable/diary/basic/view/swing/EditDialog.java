/*
 * Modal dialog with a scrollable column of labelled edit fields, a note above and Ok and Annulla
 * below. Callers add fields, call reset, then call setVisible(true), which blocks until a button
 * hides the dialog. isOkState then tells whether Ok was pressed.
 */
package composable.diary.basic.view.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditDialog extends JDialog {

    private static final long serialVersionUID = 6614559197620901117L;

    private JScrollPane scrollable;
    private EditPanel panContent;
    private JLabel description;

    /**
     * True only after Ok; Annulla sets it false, and reset clears it before each use.
     */
    private boolean okState = false;

    public EditDialog(final Frame parent) {
        super(parent);
        buildLayout();
        // Being modal makes setVisible(true) return only once the dialog is hidden again.
        setModal(true);
    }

    private void buildLayout() {
        panContent = new EditPanel();
        scrollable = new JScrollPane(panContent);

        description = new JLabel("I campi evidenziati di rosso sono fondamentali.");

        final JButton bOk = new JButton("Ok");
        bOk.addActionListener(e -> {
            okState = true;
            setVisible(false);
        });
        final JButton bCanc = new JButton("Annulla");
        bCanc.addActionListener(e -> {
            okState = false;
            setVisible(false);
        });
        final JPanel panButtons = new JPanel(new FlowLayout());
        panButtons.add(bOk);
        panButtons.add(bCanc);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("North", description);
        getContentPane().add("Center", scrollable);
        getContentPane().add("South", panButtons);

        // Enter presses Ok unless the focused component consumes the key itself.
        getRootPane().setDefaultButton(bOk);

        // sizing
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A third of the screen in each direction, for example 640 by 360 on a 1920 by 1080
        // screen.
        setSize(screen.width / 3, screen.height / 3);
    }

    public void addDescription(final String description) {
        this.description.setText(description);
    }

    public void addField(final String name, final JComponent component, final boolean necessary) {
        panContent.addField(name, component, necessary);
    }

    public void setDefaultFocus(final JComponent comp) {
        // Each call adds another listener, and the component asks for focus on every activation,
        // not only the first.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(final WindowEvent e) {
                comp.requestFocus();
            }
        });
    }

    public boolean isOkState() {
        return okState;
    }

    public void reset() {
        okState = false;
        // Scrolls back to the top-left so a reopened dialog doesn't keep the last scroll position.
        scrollable.getVerticalScrollBar().setValue(0);
        scrollable.getHorizontalScrollBar().setValue(0);
    }

}
