package com.pelmebex.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import com.pelmebex.lib.debug.Debug;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class <code>AttributeSetReader</code> provides some methods for reading {@link AttributeSet} from xml layout.<br>
 */
public class AttributeSetReader {

    // +++++++++++++++++++++++++++++++++++++ Life-Cycle Method Section +++++++++++++++++++++++++++++++++++++ //

    /**
     * Class  Constructor.
     */
    public AttributeSetReader() {}

    // +++++++++++++++++++++++++++++++++++++ Public Method Section +++++++++++++++++++++++++++++++++++++ //

    /**
     * read top layer node's attribute from layout xml.
     *
     * @param context  The context.
     * @param layoutId The xml layout id.
     * @return The top layer node's attribute.
     * @throws XmlPullParserException
     * @throws java.io.IOException
     */
    public AttributeSet readTopLayer(Context context, int layoutId) throws XmlPullParserException, IOException {
        // A resource id of 0 is never valid.
        if (context != null && layoutId != 0) {
            final XmlPullParser parser = context.getResources().getLayout(layoutId);
            // The AttributeSet reads from the parser's current tag, so the parser must stop on the
            // root tag.
            final AttributeSet attributeSet = Xml.asAttributeSet(parser);
            int type;
            // Skip the document start, whitespace and comments until the root start tag or the end
            // of the document.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // Empty loop. Read the top layer first start tag end.
            }
            if (type == XmlPullParser.START_TAG) {
                return attributeSet;
            }
        } else {
            Debug.W(getClass(), "Failed!Xml ar_base_view id or context not valid." + "context=" + context + " layoutId=" + layoutId);
        }
        // Returned for invalid arguments, or for a layout with no start tag.
        return null;
    }
}
