/*
 * Turns each element child of the document's head node into an XmlInfo, running inside XmlReader's
 * asyParseXmlDocument step. Subclasses supply getHead and may adjust each attribute map in
 * resolveXmlInfo. Nodes whose visibility is "gone" are then dropped.
 */
package com.pelmebex.lib.xml;

import com.pelmebex.lib.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 可用于读取xml文件并将xml节点属性按每个节点封装成一个{@link XmlInfo}
 * @see #read(String...)
 */
public abstract class XmlInfoReader extends XmlReader {
    public static final String VISIBILITY = "visibility";
    /**
     * Returns false only when the visibility value, trimmed and lower-cased, equals "gone" (for
     * example " GONE "); a null map or a missing attribute keeps the node.
     */
    public boolean addInto(Map<String,String>attrs){
		if (attrs!= null) {
			String va = attrs.get(VISIBILITY);
			if (va != null ) {
				va = va.toLowerCase(Locale.CHINA).trim();
				if("gone".equals(va)){
					return false;
				}
			}
		}
		return true;
	}
	@Override
	protected Object asyParseXmlDocument(Document doc) {
		Node root = getRootNode(doc);
		if (root == null) {
			return null;
		}
		// find first child menu item
		Node firstInfo = root.getFirstChild();
		if (firstInfo == null) {
			Debug.E(getClass(), "No child node in xml.");
			return null;
		}

		// read all xmlinfo items

		List<XmlInfo> infoList = new ArrayList<XmlInfo>();

		Map<String, String> map = null;
		do {
			// Skips text and comment nodes, such as whitespace between elements.
			if (isContentNode(firstInfo)) {
				map = getNodeAttrs(firstInfo);
				if (map != null) {
					// Runs before the visibility check, so a subclass can set or change visibility
					// to control filtering.
					resolveXmlInfo(map);
					// skip when visibility attr is gone
					if (!addInto(map)) {
						Debug.W(getClass(), "skip add one xmlInfo.");
					} else {
						XmlInfo xmlInfo = new XmlInfo(map);
						infoList.add(xmlInfo);
					}
				}
			}
			firstInfo = firstInfo.getNextSibling();
		} while (firstInfo != null);

		return infoList;
	}

	// 子类若需要特殊处理xml文件动态的添加各个属性,可重写此函数~
	protected void resolveXmlInfo(Map<String, String> nodeAttrs) {
	}

}
