/*
 * Attaches TextSplitFormatWatcher to a bare EditText and checks the text after typed inserts,
 * setText calls and deletes, along with the cursor position while typing. The watcher is also
 * asked for its separator character, which must drop out to leave the raw digits.
 */
package cn.zalrerio.ui.widget.text.watcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mobile numbers are grouped 3-4-4 as they are typed, pasted or edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextSplitFormatWatcherTest {
    private EditText editText;
    private TextSplitFormatWatcher watcher;

    @Before
    public void setUp() {
        editText = new EditText(RuntimeEnvironment.getApplication());
        watcher = new TextSplitFormatWatcher(editText);
        editText.addTextChangedListener(watcher);
    }

    @Test
    public void typedDigitsAreGroupedThreeFourFour() {
        // Expected text after each typed digit: a space appears when the 4th and the 8th digit
        // arrive, so the 4th digit turns "138" into "138 1", with length 5.
        String expected[] = {"1", "13", "138", "138 1", "138 12", "138 123", "138 1234", "138 1234 5",
                "138 1234 56", "138 1234 567", "138 1234 5678"};
        String digits = "13812345678";
        for (int i = 0; i < digits.length(); i++) {
            // Each digit is inserted at the selection end, so the cursor must sit after any
            // inserted space or the next digit would land before it.
            editText.getText().insert(editText.getSelectionEnd(), digits.substring(i, i + 1));
            assertEquals(expected[i], editText.getText().toString());
            assertEquals(expected[i].length(), editText.getSelectionEnd());
        }
    }

    @Test
    public void pastedOrMisplacedSeparatorsAreRegrouped() {
        // Separators in the wrong places are discarded and the digits regrouped; five digits give
        // "138 12".
        editText.setText("1 3812 345678");
        assertEquals("138 1234 5678", editText.getText().toString());
        editText.setText("13812");
        assertEquals("138 12", editText.getText().toString());
    }

    @Test
    public void deletingKeepsTheGroupsAndDropsATrailingSeparator() {
        editText.setText("138 1234 5678");
        // Removing the first digit of the second group leaves ten digits, 1382345678, which
        // regroup as "138 2345 678".
        editText.getText().delete(4, 5);
        assertEquals("138 2345 678", editText.getText().toString());
        editText.setText("138 1");
        // Deleting the only digit after the first space would leave "138 ", and the trailing
        // separator is dropped.
        editText.getText().delete(4, 5);
        assertEquals("138", editText.getText().toString());
    }

    @Test
    public void separatorIsASpace() {
        assertEquals(' ', watcher.getSeparator());
        editText.setText("13812345678");
        // Stripping the separator from the formatted text gives back the typed digits.
        assertEquals("13812345678", editText.getText().toString().replace(String.valueOf(watcher.getSeparator()), ""));
    }
}
