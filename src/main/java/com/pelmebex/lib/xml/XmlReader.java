package com.pelmebex.lib.xml;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 作为读取xml的基类.功能包括解析xml文件或流,并通过抽象函数
 * {@link XmlReader#asyParseXmlDocument(Document)}返回指定的数据
 */
public abstract class XmlReader {
	/*********** methos of sering read xml **********/
	/**
	 * 子线程实现解析xml文件.
	 * 
	 * @param pathes
	 *            xml文件的路径
	 * @return true开始读取.
	 */
	public boolean read(String... pathes) {
		int length = pathes != null ? pathes.length : 0;
		if (length > 0) {
			File[] files = new File[length];
			for (int i = 0; i < files.length; i++) {
				files[i] = new File(pathes[i]);
			}
			return read(files);
		}
		return false;
	}

	/**
	 * 子线程实现解析xml文件.
	 * 
	 * @param files
	 *            xml文件
	 * @return true开始读取.
	 */
	public boolean read(File... files) {
		int length = files != null ? files.length : 0;
		if (length > 0) {
			InputStream[] ips = new InputStream[length];
			for (int i = 0; i < ips.length; i++) {
				File file = files[i];
				if (file != null && file.exists() && file.canRead()) {
					try {
						ips[i] = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						Debug.E(getClass(), e.toString());
						e.printStackTrace();
					}
				}
			}
			return read(ips);
		}
		return false;
	}

	/**
	 * 子线程实现解析xml文件,以输入流的方式,同时将抽象函数
	 * {@link #asyParseXmlDocument(Document)}的结果作为通用对象返回.
	 * 
	 * @param inputStreams
	 *            xml文件流
	 * @return true开始读取.
	 */
	public boolean read(InputStream... inputStreams) {
		int length = inputStreams != null ? inputStreams.length : 0;
		if (length > 0) {
			new Thread(new FuncationReaderRunnable(inputStreams)).start();
			return true;
		}
		return false;
	}

	public static final int START_XMLREADERSTATE = 0;
	public static final int PROGRESS_XMLREADERSTATE = 1;
	public static final int ERROR_XMLREADERSTATE = 3;
	public static final int SKIP_XMLREADERSTATE = 4;
	public static final int FINISHED_XMLREADERSTATE = 5;

	public interface XmlReaderStateListener {
		/**
		 * 异步读取xml的状态监听器
		 * 
		 * @param state
		 *            : one of the *_XMLREADERSTATE constants
		 * @param current
		 *            the stream index starting from 0, or the count of
		 *            streams for the start and finished states.
		 * @param total
		 *            always 0.
		 * @param obj
		 *            maybe ,START=null, PROGRESS=result of
		 *            {@link XmlReader#asyParseXmlDocument(Document)}, ERROR=
		 *            {@link Exception}, FINISHED=last parse result NOTE : the
		 *            obj maybe null.
		 */
		public void onXmlReaderStateChanged(int state, int current, int total,
				Object obj);
	}

	/**
	 * 实现解析xml的主要操作,如果执行耗时操作,则会阻塞所有的解析xml操作<br>
	 * <strong>注意:</strong>当长时间的不返回结果时,后面的输入流会被阻塞直到此次解析结束<br>
	 * 
	 * @param doc
	 * @return 解析好的数据.
	 */
	protected abstract Object asyParseXmlDocument(Document doc);

	private XmlReaderStateListener listener;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				if (listener != null) {
					listener.onXmlReaderStateChanged(msg.what, msg.arg1,
							msg.arg2, msg.obj);
				}
			}
		}
	};

	public XmlReader() {
	}

	public XmlReader(XmlReaderStateListener listen) {
		setXmlReaderStateListener(listen);
	}

	public void setXmlReaderStateListener(XmlReaderStateListener listen) {
		this.listener = listen;
	}

	/**
	 * 异步读取资源xml,这个函数实现很好的抵抗解析异常而阻碍其他xml解析。ok。.
	 */
	private class FuncationReaderRunnable implements Runnable {
		private InputStream[] inputStreams;

		public FuncationReaderRunnable(InputStream... inputStreams) {
			this.inputStreams = inputStreams;
		}

		private void sendMessage(int state, int current, int total, Object obj) {
			Message msg = handler.obtainMessage(state);
			msg.arg1 = current;
			msg.arg2 = total;
			msg.obj = obj;
			msg.sendToTarget();
		}

		@Override
		public void run() {
			int length = inputStreams != null ? inputStreams.length : 0;
			sendMessage(START_XMLREADERSTATE, length, 0, null);

			DocumentBuilderFactory factory = null;
			DocumentBuilder builder = null;
			// 创建dom解析器
			try {
				factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
			} catch (Exception e) {
				sendMessage(ERROR_XMLREADERSTATE, length, 0, e);
				e.printStackTrace();
			}
			// 开始解析
			Object resObj = null;
			if (builder != null) {
				for (int i = 0; i < inputStreams.length; i++) {
					InputStream in = inputStreams[i];
					if (in == null) {
						sendMessage(SKIP_XMLREADERSTATE, i, 0, null);
					} else {
						// 解析xml文件流,阻塞~~

						try {
							Document doc = builder.parse(in);
							resObj = asyParseXmlDocument(doc);
							sendMessage(PROGRESS_XMLREADERSTATE, i, 0, resObj);
						} catch (Exception e) {
							sendMessage(ERROR_XMLREADERSTATE, i, 0, e);
							e.printStackTrace();
						}
						// 关闭xml文件流
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			sendMessage(FINISHED_XMLREADERSTATE, length, 0, resObj);
		}
	}
	
	/*********** utility method **********/

	/**
	 * 判断当前节点是否是{@link Node#ELEMENT_NODE}类型
	 * 
	 * @param node
	 * @return
	 */
	protected boolean isContentNode(Node node) {
		return node != null && node.getNodeType() == Node.ELEMENT_NODE;
	}

	/**
	 * 判断节点名称是否和给定的名称相同,异常的情况下,返回false.
	 * 
	 * @param node
	 * @param name
	 * @return
	 */
	protected boolean isNode(Node node, String name) {
		return name != null && node != null && name.equals(node.getNodeName());
	}

	/**
	 * 得到所有的属性,以便于后续细化操作,<em>key=属性集合中的属性名称node.getNodeName()
	 * value=属性的相应值字符串node.getNodeValue()</em>
	 * 
	 * @param node
	 * @return 当{@code node}为空或属性值为空时返回的map为空
	 */
	protected Map<String, String> getNodeAttrs(Node node) {
		NamedNodeMap attrs = node == null ? null : node.getAttributes();
		int size = attrs == null ? 0 : attrs.getLength();
		Map<String, String> resultMap = new HashMap<String, String>(size);
		for (int i = 0; i < size; i++) {
			Node attrNode = attrs.item(i);
			String nodeName = attrNode.getNodeName();
			String nodeValue = attrNode.getNodeValue();
			if (nodeName != null && nodeValue != null) {
				resultMap.put(nodeName, nodeValue);
			}
		}
		return resultMap;
	}

	/**
	 * Returns the attribute by name.The result is null if no such attr exists.
	 * 
	 * @param attrNamedMap
	 * @param attrName
	 *            this is xml file attr name
	 * @return
	 */
	protected String getNodeAttr(NamedNodeMap attrNamedMap, String attrName) {
		String resultAttr = null;
		if (attrNamedMap != null && attrName != null) {
			Node attrNode = attrNamedMap.getNamedItem(attrName);
			if (attrNode != null) {
				resultAttr = attrNode.getNodeValue();
			}
		}
		return resultAttr;
	}

	/**
	 * Returns attribute of base type.
	 * 
	 * @param attrNamedMap
	 * @param attrName
	 * @param defValue
	 *            the default value to return
	 * @return
	 */
	protected <T extends Object> T getNodeBaseTypeAttr(
			NamedNodeMap attrNamedMap, String attrName, T defValue) {
		T result = defValue;
		String val = getNodeAttr(attrNamedMap, attrName);
		if (val != null) {
			result = StringUtil.parseStringValue(val, defValue);
		}
		return result;
	}

	/**
	 * 读取解析结果的容器类型,类似xml文件的属性(attr)能够缓存至内存前准备--用节点的属性的name和value说明
	 */
	public class NodeAttr {
		public final String name;
		public final String value;

		private NodeAttr(String name, String value) {
			this.name = name;
			this.value = value;
		}

	}

	/**
	 * 返回xml文档中的指定根节点(head)的所有节点,若参数为空则返回null.
	 * 
	 * @param doc
	 * @param head
	 *            xml文档的目录名字
	 * @return 返回所有目录下的子节点(如果有)
	 */
	protected NodeList getDocumentChildNodes(Document doc, String head) {
		NodeList nodes = null;
		if (doc != null && head != null) {
			nodes = doc.getElementsByTagName(head);
		}
		return nodes;
	}

	/**
	 * 返回节点表中的第一个子节点,若异常或节点表没有内容,则返回NULL
	 * 
	 * @param nodeList
	 * @return
	 */
	protected Node getNodeListRootNode(NodeList nodeList) {
		Node Node = null;
		if (nodeList != null) {
			Node = nodeList.item(0);
		}
		return Node;
	}

	/**
	 * 返回xml文档中的指定根节点(head)的第一个子节点,若导致解析异常等情况则返回null.
	 * 
	 * @param doc
	 * @param head
	 *            xml文档的目录名字
	 * @return 若有没有指定名字的子节点或导致解析异常等情况则返回null
	 */
	protected Node getRootNode(Document doc) {
		String head = getHead();
		if (head == null) {
			Debug.E(getClass(),
					"can't got any xml info,for parms is NULL.");
			return null;
		}
		NodeList nodeList = doc != null ? getDocumentChildNodes(doc, head) : null;
		Node root = nodeList != null ? getNodeListRootNode(nodeList) : null;
		if (root == null) {
			Debug.W(getClass(), "No root node found in xml Document with correct head named "
					+ head
					+ ". this may be xml is  empty or head name error.");
			return null;
		}
		return root;
	}

	/**
	 * 获取此xml的头描述,根据不同结构的xml进行相应的实现
	 * 
	 * @return
	 */
	public abstract String getHead();
}
