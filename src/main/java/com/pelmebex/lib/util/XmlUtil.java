/*
 * Parses an XML file from disk with the standard DOM parser and collects the name attribute of
 * every package element under the root, at any depth. The names are returned as one comma-joined
 * string and, when a list is passed, also appended to it.
 */
package com.pelmebex.lib.util;

import com.pelmebex.lib.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlUtil {
    
    /**
     * Returns null for a null path or a missing file. Each name is preceded by a comma, so
     * packages a and b give ",a,b" and a file with none gives an empty string. outNames is
     * appended to, not cleared. Parse and IO errors are logged, and the text built up to that
     * point is returned.
     */
    public static String parseXml(String xmlPath, List<String> outNames) {
        FileInputStream fis = null;
        StringBuffer sb = new StringBuffer();
        try {
            if(null == xmlPath) {
                Debug.W(XmlUtil.class, "ERROR!!When parse xml File,xmlPath=" + xmlPath);
                return null;
            }else {
                File xmlFile = new File(xmlPath);
                if(!xmlFile.exists()) {
                    Debug.W(XmlUtil.class, "ERROR!!When parse xml File,xmlFile not exists.xmlPath=" + xmlPath);
                    return null;
                }else {
                    fis = new FileInputStream(xmlFile);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(fis);
                    
                    Element root = document.getDocumentElement();
                    NodeList packageList = root.getElementsByTagName("package");
                    for(int index = 0 ; index < packageList.getLength() ; index++) {
                        Element item = (Element) packageList.item(index);
                        sb.append(',');
                        // getAttribute returns an empty string when the attribute is absent, so
                        // such an element still adds a comma and an empty entry to both outputs.
                        String name = item.getAttribute("name");
                        sb.append(name);
                        if(null != outNames && null != name) {
                            outNames.add(name);
                        }
                    }
                    Debug.D(XmlUtil.class, " got " + packageList.getLength() + " items from  XML file! xmlPath=" + xmlPath + " items=" + sb);
                }
            }
        }catch(Exception e) {
            Debug.E(XmlUtil.class, "ERROR!! When parse xml File,for " + e.toString());
        }finally {
            // Closes the stream on every path once it is open, including exceptions thrown during
            // parsing.
            try {
                if(null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
