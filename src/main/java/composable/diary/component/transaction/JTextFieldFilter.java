package composable.diary.component.transaction;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a text field that takes only the characters it was given: a typed or pasted
 * text holding any other character is dropped whole.
 */
public class JTextFieldFilter extends PlainDocument {

	private static final long serialVersionUID = -2146851734262906522L;

	private final String acceptedChars;

	/**
	 * @param acceptedChars
	 *            the characters that the field takes, e.g. {@code "0123456789."}
	 */
	public JTextFieldFilter( final String acceptedChars ) {
		this.acceptedChars = acceptedChars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertString( final int offset, final String str, final AttributeSet attr )
			throws BadLocationException {
		if ( str == null )
			return;
		for ( final char c : str.toCharArray() ) {
			if ( this.acceptedChars.indexOf( c ) < 0 )
				return;
		}
		super.insertString( offset, str, attr );
	}
}
