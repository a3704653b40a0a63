/*
 * Reads an XML file synchronously and reports each stage to an optional listener on the caller's
 * thread. parseFile checks the file, opens a stream and hands it to the current Parser. The parse
 * is bracketed by START and then FINISHED or EXCEPTION notifications, and FAILED is sent when the
 * file is unusable or no parser is set. The default DomParser builds a DOM and walks the root's
 * first child and its following siblings. Each node with both "name" and "value" attributes
 * becomes a Data, typed by the node name, and is sent as a PROGRESS notification through the same
 * listener.
 */
package com.pelmebex.lib.xml;

import com.pelmebex.lib.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <li>简单的xml文件读取类</li>
 * <li>主要用于解析已知格式的xml文档内容</li>
 * <li><code>
 * 提供方便的实现扩展,如扩展实现读取xml文件之dom,sax方式,或者自定义xml格式读取解析
 * </code></li>
 */
public class XmlFileReader{
	/**
	 * May be null, in which case notifyListener silently drops every state change.
	 */
	private OnXmlDataParseListener mListener;
	/**
	 * When null, parseFile reports FAILED_STATE instead of parsing.
	 */
	private Parser mParser;
	/**
	 * Holds the last file that passed the checks in parseFile; it is the payload of the START,
	 * FINISHED and EXCEPTION notifications.
	 */
	private File mFile;
	
	/**parse 开始*/
	public static final int START_STATE = 1;
	/**解析中过程中数据状态对象为Data类型*/
	public static final int PROGRESS_STATE = 3;
	/**解析成功结束*/
	public static final int FINISHED_STATE = 2;
	/**解析失败*/
	public static final int EXCEPTION_STATE = 4;
	/**无法解析*/
	public static final int FAILED_STATE = 5;
	
	/**
	 * Installs DomParser so parseFile works without a call to setParser; passing null to setParser
	 * later makes parseFile report FAILED.
	 */
	public XmlFileReader() {
		setParser(new DomParser());
	}
	
	public void setOnXmlDataParseListener(OnXmlDataParseListener pObjectDataParseListener)
	{
		mListener = pObjectDataParseListener;
	}


	public void setParser(Parser pParser) {
		mParser = pParser;
	}

	/**
	 * <li>解析xml文件</li>
	 * <li>通过 {@link XmlFileReader.OnXmlDataParseListener} 回调函数获取解析的数据结果<code>(xml格式<resources>
	 * <data type="left" key="left_button_drawable" value="restart_btn" /> </resources>)</code> <em><strong>不需要<code>length</code>过程支持
	 * 调用者必须保证参数的有效,false返回值表示<code>pFile</code>为null或不存在或进程中出现异常等</strong></em></li>
	 * 
	 * @param pFile 文件必须存在同时可读,否则无法解析
	 * @return 同步执行,该函数阻塞直到解析完毕后返回true.
	 */
	public boolean parseFile(File pFile)
	{
		boolean result=false;
		// A null, missing or unreadable file reports FAILED_STATE with pFile (possibly null) as
		// payload and returns false without opening anything.
		if(pFile!=null&&pFile.exists()&&pFile.canRead()){
			if (mParser != null) {
				mFile = pFile;
				FileInputStream vInStream = null; 
				try {
					// START is sent before the stream is opened, so a FileNotFoundException still
					// yields START followed by EXCEPTION.
					notifyListener(START_STATE, mFile);
					 vInStream = new FileInputStream(pFile);
					// The parser's boolean result is ignored: result becomes true whenever no
					// exception escapes, even if no data node was found.
					mParser.doParse(vInStream);
					notifyListener(FINISHED_STATE, mFile);
					result = true;
				} catch (Exception e) {
					Debug.E(getClass(), " parseFile failed.e="
							+ e);
					e.printStackTrace();
					// This also catches exceptions thrown by the listener itself; if the FINISHED
					// callback throws, EXCEPTION follows FINISHED and the method returns false.
					notifyListener(EXCEPTION_STATE, mFile);
				}finally{
					// The stream is closed on both success and failure; a close error is only
					// printed and does not change the result.
					if (vInStream != null) {
						try {
							vInStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				
			}else{
				Debug.W(getClass(), "ParseXmlFile failed.No parser!"+" file="+pFile);
				notifyListener(FAILED_STATE, pFile);
			}
		}else{
			Debug.W(getClass(), "ParseXmlFile failed."+
			"file="+pFile+" exists="+(pFile!=null&&pFile.exists())+" canRead="+(pFile!=null&&pFile.canRead()));
			notifyListener(FAILED_STATE, pFile);
		}
		
		return result;
	}
	
	private void notifyListener(int pState,Object pObj){
		if (mListener!=null) {
			mListener.onXmlDataParseStateChanged(pState, pObj);
		}
	}
	
	public interface OnXmlDataParseListener{
		/**
		 * 当前解析功能的状态发生改变时的回调
		 * @param pState 状态变化 {@link #FAILED_STATE,#START_STATE,#PROGRESS_STATE,#FINISHED_STATE,#EXCEPTION_STATE}
		 * @param pDatas the state value,this maybe implements {@link #Data},if pState =={@link #PROGRESS_STATE}
		 */
		public void onXmlDataParseStateChanged(int pState,Object pDatas);
	}
	
	
	/**
	 * Receives an already open stream that parseFile closes afterwards; exceptions thrown here
	 * become EXCEPTION_STATE.
	 */
	public interface Parser{
		public  boolean doParse(InputStream pStream)throws Exception;
	}
	
	/**
	 * 预定义的基于DOM方式的xml文件解析类
	 */
	private class DomParser implements Parser{
       @Override
	public boolean doParse(InputStream pStream)throws Exception {
		   boolean result = false;
		   // A null stream returns false without any PROGRESS callback.
		   if (pStream !=null) {
			   DocumentBuilderFactory vDbf = DocumentBuilderFactory.newInstance(); 
			      DocumentBuilder vDb = vDbf.newDocumentBuilder(); 
			    Document vDoc = vDb.parse(pStream);
			        Element vRoot = vDoc.getDocumentElement(); 
			        Node vFirstNode = null;
			        if (vRoot!=null) {
			        	// The first child is often a whitespace text node; parseNode passes over
			        	// it because text nodes have no attributes.
			        	vFirstNode = vRoot.getFirstChild();
					}
			        if (vFirstNode!=null) {
			        	Node vFirstSon = vFirstNode;
					     parseNode(vFirstSon);
					     // True as soon as the root has any child, even if every node is skipped.
					     result = true;
			         }
		 }
			return result;
		}
		
		
		/**
		   * recursion function,walks the given node and all its following siblings.
		   * @param pNode the node to parse.if null,stop.
		   * @return always false.
		   */
		  private boolean parseNode(Node pNode){
		    	// Handles this node, then recurses into the next sibling, so stack depth grows
		    	// with the sibling count; child elements of a node are not visited.
		    	if (pNode!=null) {
		    		//先处理当前节点数据,再递归处理后续的兄弟节点
		    		if (pNode.hasAttributes()) {
		    			NamedNodeMap vAAttrMap = pNode.getAttributes();
		    			if (vAAttrMap !=null) {
		    				XmlFileReader.Data vData;
		    				//节点名字作为数据的类型
		    				String vNodeFormat= pNode.getNodeName();
		    				// Example: <data name="a" value="b"/> yields Data(type "data", key
		    				// "a", value "b").
		    				Node vNodeKey = vAAttrMap.getNamedItem("name");
		    				Node vNodeValue = vAAttrMap.getNamedItem("value");
		    				String vKey = null;
		    				String vValue = null;
		    				
		    				
		    				if (vNodeKey !=null) {
		    					vKey = vNodeKey.getNodeValue();
		    				}
		    				if (vNodeValue != null) {
		    					vValue = vNodeValue.getNodeValue();
							}
		    				// A node missing either attribute is logged and skipped, and the walk
		    				// still continues to its following siblings.
		    				if (vKey !=null&&vValue!=null&&vNodeFormat!=null) {
		    					vData = new XmlFileReader.Data(vNodeFormat, vKey, vValue);
		    					notifyListener(PROGRESS_STATE, vData);
		    				}else{
		    					Debug.W(getClass(), "Skip one xml node,format="+vNodeFormat+" nameAttrNode="+vNodeKey+" valueAttrNode="+vNodeValue);
		    					
		    				}
		    				
						}
					}
		    		
		    		 parseNode(pNode.getNextSibling());
		    	}
		    	return false;
		    }
	}
	
	
	/**
	 * The fields are package-private, so only code in this package can read the parsed type, key
	 * and value.
	 */
	public static class Data{
		@Override
		public String toString() {
			return "Data [mKey=" + mKey + ", mValue=" + mValue + ", mType="
					+ mType + "]";
		}
		String mKey;
		String mValue;
		String mType;
		public Data(String pType,String pKey,String pValue ) {
			mType = pType;
			mKey = pKey;
			mValue = pValue;
		}
		
	}
}
