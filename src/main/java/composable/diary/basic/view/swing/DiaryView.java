/*
 * Main window of the diary: a File menu over tabs. The first tab lists every event of the model in
 * a read-only table, and addModule adds a further tab for each event panel. Loading and saving go
 * through the controller, and the startup-load choice goes through PropertiesDiary. The close
 * button and Chiudi both pass through quit, which ends the process only after a yes. The window
 * also answers the controller's error, warning and confirmation requests with modal option panes,
 * and an error ends the process.
 */
package composable.diary.basic.view.swing;

import composable.diary.basic.IDiaryController;
import composable.diary.properties.PropertiesDiary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class DiaryView extends JFrame implements IDiaryView {

    private static final long serialVersionUID = 5747827875607550897L;

    /**
     * Column names of the first tab's table, the same strings BasicEventPanel uses, without its ID
     * column.
     */
    private static final String STR_DATE = "Data";
    private static final String STR_DESCRIPTION = "Descrizione";
    private static final String STR_TAGS = "Tags";

    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Table of the first tab, rebuilt from the model each time it is shown rather than kept in
     * step with changes.
     */
    private final EditableTableComponent allEvents = new EditableTableComponent();

    private final IDiaryController controller;

    public DiaryView(final IDiaryController controller) {
        this.controller = controller;
        buildLayout("Composable diary");

        // Needed because the default close operation does nothing, so closing the window runs only
        // quit.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                quit();
            }
        });
    }

    private void buildLayout(final String title) {
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Half the screen in each direction, for example 960 by 540 on a 1920 by 1080 screen.
        setSize(screen.width / 2, screen.height / 2);
        setLocationByPlatform(true);
        setTitle(title);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        allEvents.addField(STR_DATE);
        allEvents.addField(STR_DESCRIPTION);
        allEvents.addField(STR_TAGS);
        final JScrollPane spAllFields = new JScrollPane(allEvents);
        spAllFields.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(final AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(final AncestorEvent event) {
            }

            @Override
            public void ancestorAdded(final AncestorEvent event) {
                // Clears the table first so that repeated showings don't duplicate rows.
                // ancestorAdded fires whenever the pane becomes visible, including each time its
                // tab is selected again.
                allEvents.clear();
                // Dates use four-digit years here, and tags are joined with a comma and a space.
                controller.getModel().events().forEach(e -> allEvents.addRow(e.getDate().toString("dd/MM/yyyy"), e.getDescription(), e.getTagsString(", ")));
            }
        });
        tabbedPane.add("Tutti gli eventi", spAllFields);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buildMenu(), BorderLayout.NORTH);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    private JMenuBar buildMenu() {
        final JMenuBar menuBar = new JMenuBar();

        final JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_A);
        fileMenu.getAccessibleContext().setAccessibleDescription("File");
        final JMenuItem loadAtStartItem = new JCheckBoxMenuItem("Carica i dati all'avvio");
        // Writes the startupLoad property on every toggle, in either direction.
        loadAtStartItem.addItemListener(l -> {
            if (loadAtStartItem.isSelected()) {
                PropertiesDiary.get().addProperty("startupLoad", true);
            } else {
                PropertiesDiary.get().addProperty("startupLoad", false);
            }
        });
        // Set after the listener is attached, so a stored true fires the listener once and writes
        // the same value back.
        loadAtStartItem.setSelected(PropertiesDiary.get().isTrue("startupLoad"));

        final JMenuItem loadItem = new JMenuItem("Carica i dati");
        loadItem.addActionListener(l -> {
            // Loading replaces the current events, so it runs only after a yes.
            if (JOptionPane.showConfirmDialog(this, "Stai per sostituire gli attuali eventi con quelli salvati, vuoi procedere?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                controller.commandLoadAll();
            }
        });
        loadItem.getAccessibleContext().setAccessibleDescription("Carica tutti gli eventi salvati nella cartella di export");

        final JMenuItem saveItem = new JMenuItem("Salva");
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        saveItem.addActionListener(l -> {
            controller.commandSaveAll();
        });
        saveItem.getAccessibleContext().setAccessibleDescription("Salva tutti gli eventi nella cartella di export");
        final JMenuItem quit = new JMenuItem("Chiudi");
        quit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        quit.addActionListener(l -> {
            quit();
        });

        fileMenu.add(loadAtStartItem);
        fileMenu.addSeparator();
        fileMenu.add(loadItem);
        fileMenu.add(saveItem);
        fileMenu.addSeparator();
        fileMenu.add(quit);

        menuBar.add(fileMenu);

        return menuBar;
    }

    private void quit() {
        // Only YES exits; NO or closing the prompt keeps the window open.
        final int n = JOptionPane.showConfirmDialog(this, "Stai uscendo senza salvare, vuoi procedere?", "Chiudi", JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

    @Override
    public void showError(final String title, final String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        // The process ends as soon as the user closes the message.
        System.exit(0);
    }

    @Override
    public void showWarning(final String title, final String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public boolean showConfirmDialog(final String title, final String message) {
        final int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);
        // Closing the dialog without choosing counts as false.
        return result == JOptionPane.YES_OPTION;
    }

    @Override
    public boolean addModule(final String name, final IEventPanel<?> panel) {
        // No tab is added for a null name or panel.
        if (name == null || panel == null) {
            return false;
        }
        // Only EventPanel instances are added, because they are Swing components; other
        // IEventPanel implementations are refused. Tabs follow Tutti gli eventi in the order of
        // the calls.
        if (panel instanceof EventPanel<?>) {
            tabbedPane.add(name, (Component) panel);
            return true;
        }
        return false;
    }


}
