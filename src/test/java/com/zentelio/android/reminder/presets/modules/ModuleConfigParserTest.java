/*
 * Checks which callbacks ModuleConfigParser makes for a config text. It overrides every callback
 * to append a token to one log, then compares the whole log with an expected string. One test
 * feeds missing, unparsable and odd-case attribute values plus an unknown element; the other feeds
 * texts that give no callbacks at all.
 */
package com.zentelio.android.reminder.presets.modules;

import static org.junit.Assert.assertEquals;

import com.zentelio.android.reminder.notification.TriggerMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the config text gives the parser's callbacks, for odd and bad attribute values. */
@RunWith(RobolectricTestRunner.class)
public class ModuleConfigParserTest {

    /**
     * Records the callbacks in the order they fire. A sequence writes "{" on start and "};" on
     * end, so nesting shows in the string, and if no callback fires the result is empty.
     */
    private static String parse(String config) {
        final StringBuilder log = new StringBuilder();
        new ModuleConfigParser() {
            public void setPause(long ms) {
                log.append("pause ").append(ms).append(';');
            }

            public void addSound(String source, long repeat, TriggerMode unit) {
                log.append("sound ").append(source).append(' ').append(repeat).append(' ').append(unit).append(';');
            }

            public void addVoice(String text, String pre, boolean letFinish) {
                log.append("voice ").append(text).append('|').append(pre).append('|').append(letFinish).append(';');
            }

            public void addVibrate(String pattern) {
                log.append("vibrate ").append(pattern).append(';');
            }

            public void startSequence(long repeat, TriggerMode unit, ProcessMode mode) {
                log.append("seq ").append(repeat).append(' ').append(unit).append(' ').append(mode).append('{');
            }

            public void endSequence() {
                log.append("};");
            }
        }.parseConfig(config);
        return log.toString();
    }

    @Test
    public void badOrMissingValuesFallBackToTheirDefaults() {
        // Traced: a pause with no period or with "soon" gives 0, and repeat "x" gives 1 TIMES. An
        // empty repeat with unit "ms" gives 60000, and "MS" is read as ms too. The sound with no
        // source and the unknown element log nothing. let_finish is true for "yes" but not for
        // "Yes", and mode "other" falls back to PARALLEL.
        assertEquals("pause 0;pause 0;"
                + "sound a 1 TIMES;sound b 60000 MILLISECONDS;sound c 7 MILLISECONDS;"
                + "voice ||false;voice x|y|false;voice x||true;vibrate ;"
                + "seq 1 TIMES PARALLEL{seq 60000 MILLISECONDS SEQUENTIAL{};};",
                parse("<config><pause/><pause period=\"soon\"/>"
                        + "<sound source=\"a\" repeat=\"x\"/><sound source=\"b\" repeat=\"\" repeat_unit=\"ms\"/>"
                        + "<sound repeat=\"3\"/><sound source=\"c\" repeat=\"7\" repeat_unit=\"MS\"/>"
                        + "<voice/><voice text=\"x\" text_pre=\"y\" let_finish=\"Yes\"/><voice text=\"x\" let_finish=\"yes\"/>"
                        + "<vibrate/><unknown period=\"1\"/>"
                        + "<sequence repeat=\"many\" mode=\"other\"><sequence repeat_unit=\"ms\" mode=\"SEQUENTIAL\"/></sequence>"
                        + "</config>"));
    }

    @Test
    public void textThatIsNoWellFormedConfigGivesNothing() {
        assertEquals("", parse("<alarm><pause period=\"1\"/>"));
        assertEquals("", parse(""));
        // A DTD-declared entity used as the period is not turned into a pause: the log stays
        // empty.
        assertEquals("", parse("<!DOCTYPE alarm [<!ENTITY e \"1\">]><alarm><pause period=\"&e;\"/></alarm>"));
    }
}
