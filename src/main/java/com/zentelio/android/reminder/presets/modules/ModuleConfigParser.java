package com.zentelio.android.reminder.presets.modules;

import android.util.Log;

import com.zentelio.android.reminder.notification.TriggerMode;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This abstract class implements the XML-parsing required to interpret
 * custom XML-alarm configurations.
 */
public abstract class ModuleConfigParser {

    /**
     * Looks up an attribute named "name" of the node passed in "aNode" and tries to parse it to a value of type long.
     * If a exception occurs during parsing, a default value is loaded as specified in "default_value".
     *
     * @param aNode The node we want to read a long attribute from.
     * @param name The name of the attribute we want to read.
     * @param default_value The value to use as default if an exception occurs while parsing.
     * @return The parsed value of the requested attribute.
     */
    private static Long getLongAttribute(Node aNode, String name, Long default_value)
    {
        Long returnValue = default_value;
        try
        {
            String value = getAttribute(aNode, name);
            returnValue = Long.parseLong(value);
        }
        catch (Exception e)
        {
            Log.w("RemindDroid", "Failed to parse long while loading \""+aNode.getNodeName()+"\" element. Set value to default: "+ default_value);
        }
        return returnValue;
    }

    /**
     * Looks up an attribute named "name" of the node passed in "aNode"
     *
     * @param aNode The node we want to read an attribute from.
     * @param name The name of the attribute we want to read.
     * @return The value of the requested attribute. Returns null if no attribute with given name can be found.
     */
    private static String getAttribute(Node aNode, String name)
    {
        String returnValue = null;
        Node attribute;
        if ((attribute = aNode.getAttributes().getNamedItem(name))!=null)
            returnValue = attribute.getNodeValue();
        return returnValue;
    }

    /**
     * This picks upp all known XML-nodes, interprets their attributes and passes the parsed
     * data to the corresponding module-creating methods (which are implemented the derived class)
     *
     * @param nodes The child nodes we want to parse.
     */
    private void parseChildren(NodeList nodes)
    {
        // Children are read in document order, and each element triggers its callback at once, so
        // the derived class receives modules in the order they appear in the XML.
        for (int i=0; i<nodes.getLength(); ++i)
        {
            Node currentChild = nodes.item(i);
            if ("pause".equalsIgnoreCase(currentChild.getNodeName()))
            {
                // A missing or non-numeric period gives a pause of 0 rather than skipping the
                // element.
                long delay;
                try
                {
                    delay = Long.parseLong(getAttribute(currentChild, "period"));
                }
                catch (Exception e)
                {
                    delay = 0;
                    Log.w("RemindDroid", "Failed to parse long while loading \"pause\" element");
                }
                setPause(delay);
                continue;
            }
            if ("sound".equalsIgnoreCase(currentChild.getNodeName()))
            {
                // Sound: <sound source="timer_falling.ogg" repeat="1200" repeat_unit="ms" />
                TriggerMode repeatUnit = TriggerMode.TIMES;
                // Any repeat_unit other than "ms" (including a missing one) means a count of
                // repetitions.
                if ("ms".equalsIgnoreCase(getAttribute(currentChild, "repeat_unit")))
                    repeatUnit = TriggerMode.MILLISECONDS;

                long repeatCount;
                try
                {
                    repeatCount = Long.parseLong(getAttribute(currentChild, "repeat"));
                }
                catch (Exception e)
                {
                    // The fallback depends on the unit: one play for TIMES, or 60000 ms (one
                    // minute) for MILLISECONDS.
                    switch (repeatUnit)
                    {
                        case TIMES:
                            repeatCount = 1;
                            break;

                        default:
                            repeatCount = 60000;
                    }
                    Log.w("RemindDroid", "Failed to parse long while loading \"sound\" element. Set repetations to \""+repeatCount+" "+repeatUnit+"\"");
                }

                // Add the specified sound to the notification
                String source;
                // A sound without a source is dropped after the repeat values have already been
                // parsed; no callback is made.
                if ((source = getAttribute(currentChild, "source"))!=null)
                    addSound(source, repeatCount, repeatUnit);
                else
                    Log.w("RemindDroid", "Failed to parse \"sound\" element: No source file spezified");
                continue;
            }
            if ("voice".equalsIgnoreCase(currentChild.getNodeName()))
            {
                String text = getAttribute(currentChild, "text");

                String text_pre = getAttribute(currentChild, "text_pre");
                String let_finish = getAttribute(currentChild, "let_finish");

                if (text==null)
                    text = "";

                if (text_pre==null)
                    text_pre = "";

                // Only the exact lowercase "yes" enables let_finish; "Yes" or "true" count as no.
                if (!"yes".equals(let_finish))
                    let_finish = null;

                // Add the specified voice to the notification
                addVoice(text, text_pre, let_finish!=null);
                continue;
            }
            // This branch has no continue, so it falls through to the sequence check, which cannot
            // match the same node name.
            if ("vibrate".equalsIgnoreCase(currentChild.getNodeName()))
            {
                String pattern = getAttribute(currentChild, "pattern");

                if (pattern==null)
                    pattern = "";

                addVibrate(pattern);
            }
            if ("sequence".equalsIgnoreCase(currentChild.getNodeName()))
            {
                // <sequence repeat="60" repeat_unit="times|ms" mode="sequential|parallel" />
                TriggerMode repeatUnit = TriggerMode.TIMES;
                if ("ms".equalsIgnoreCase(getAttribute(currentChild, "repeat_unit")))
                    repeatUnit = TriggerMode.MILLISECONDS;

                ProcessMode mode = ProcessMode.PARALLEL;
                if ("sequential".equalsIgnoreCase(getAttribute(currentChild, "mode")))
                    mode = ProcessMode.SEQUENTIAL;

                // Same defaults as for sound: 1 time, or 60000 ms when the unit is ms.
                long repeatCount = getLongAttribute(currentChild, "repeat", repeatUnit == TriggerMode.TIMES ? 1l : 60000l);

                // startSequence and endSequence bracket the recursive parse, so every module added
                // in between belongs to this sequence; nesting depth follows the XML nesting.
                startSequence(repeatCount, repeatUnit, mode);
                parseChildren(currentChild.getChildNodes());
                endSequence();

                continue;
            }
        }
    }

    /**
     * This method starts parsing the given XML-config string.
     *
     * @param aConfigXmlString The alarm configuration, encoded in XML.
     */
    public void parseConfig(String aConfigXmlString)
    {
        // The root element's own name is never checked; only its children are interpreted.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // Refuse document type declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            // Feature not supported by this parser
        }
        try
        {
            DocumentBuilder builder = factory.newDocumentBuilder();

            StringReader moduleReader = new StringReader(aConfigXmlString);
            InputSource input = new InputSource(moduleReader);
            org.w3c.dom.Document doc = builder.parse(input);
            org.w3c.dom.Element docRoot = doc.getDocumentElement();

            parseChildren(docRoot.getChildNodes());
        }
        catch (Exception e)
        {
            // Any parse failure is only logged, so callbacks made before the failure stay
            // delivered and the derived class may hold a partial config.
            Log.e("RemindDroid", "Failed to parse config", e);
        }
    }

    /**
     * Derived classes should implement this method to receive
     * information on the pause module.
     *
     * @param aPauseTime The amount of time to pause.
     */
    public abstract void setPause(long aPauseTime);

    /**
     * Derived classes should implement this method to receive
     * information on a sound module.
     *
     * @param aSource The source of the sound module.
     * @param aRepeatCount The number of repetations we set to the repeat-count property.
     * @param aRepeatUnit "times" or "ms"
     */
    public abstract void addSound(String aSource, long aRepeatCount, TriggerMode aRepeatUnit);

    /**
     * Derived classes should implement this method to receive
     * information on a voice module.
     *
     * @param aText The text to speak.
     * @param aTextPre The text to speak before actually starting the module.
     * @param letFinish Whether to finish a running module instead of cancelling it in favour of this one.
     */
    public abstract void addVoice(String aText, String aTextPre, boolean letFinish);

    /**
     * Derived classes should implement this method to receive
     * information on a vibrate module.
     *
     * @param aPattern The pattern to vibrate the device by.
     */
    public abstract void addVibrate(String aPattern);

    /**
     * Derived classes should implement this method to receive
     * information on the beginning of a sequence module.
     *
     * @param aRepeatCount The number of repetations we set to the repeat-count property.
     * @param aRepeatUnit "times" or "ms"
     * @param aMode "parallel" or "sequential"
     */
    public abstract void startSequence(long aRepeatCount, TriggerMode aRepeatUnit, ProcessMode aMode);

    /**
     * Derived classes should implement this method to receive
     * information on the end of a sequence module.
     */
    public abstract void endSequence();

}
