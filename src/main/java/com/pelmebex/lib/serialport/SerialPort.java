/*
 * Wraps a native serial device as a file descriptor and runs one reader and one sender thread over
 * it, reporting events to a single listener through a Handler. open() makes the device readable
 * and writable, trying chmod through su if needed, then calls the native open, cancels any
 * previous threads and starts new ones as enabled. send() only appends to a locked queue. The
 * sender thread drains that queue every sendSchedule milliseconds, passing each entry through the
 * optional parser. The reader thread hands each chunk it reads to the parser and reports non-null
 * results.
 */
package com.pelmebex.lib.serialport;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ByteUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialPort
{

	/**
	 * Delivered as msg.what to the listener; the object is null for open results, the sent bytes
	 * for SEND, the parsed result for RECEIVED and the exception for EXCEPTION.
	 */
	public static final int OPEN_SUCCEED_SERIALPORT_STATE= 1;
	public static final int ERROR_SERIALPORT_STATE= 2;
	public static final int RECEIVED_SERIALPORT_STATE= 3;
	public static final int SEND_SERIALPORT_STATE= 4;
	public static final int STOP_SERIALPORT_STATE= 5;
	public static final int EXCEPTION_SERIALPORT_STATE= 6;
	public static final int OPEN_FAILED_SERIALPORT_STATE= 7;

	private String seialPortDevice;// 设备地址
	private int baudrate;// 串口速度
	private int flags;// 标志
	private boolean isOpened = false;// 是否打开
	private ReadRunnable readRunnable;// 读取线程
	private SendRunnable sendRunnable;// 发送线程
	private IDataParser parser;//数据解析器
	private int sendSchedule = 1000;// 发送间隔,单位是毫秒
	private boolean isEnableSerialportDataDebug= true;// 激活串口数据调试信息

	private OnSerialPortListener listener;// 串口发生改变的事件监听器
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (listener != null)
				listener.onSerialPortStateChanged(seialPortDevice, msg.what,
						msg.obj);
		}

	};

	@Override
	public String toString() {
		return "SerialPort [seialPortDevice=" + seialPortDevice + ", baudrate=" + baudrate + ", flags=" + flags + ", isOpened=" + isOpened + ", readRunnable=" + readRunnable
				+ ", sendRunnable=" + sendRunnable + ", parser=" + parser + ", sendSchedule=" + sendSchedule + ", listener=" + listener + ", handler=" + handler + ", mFd=" + mFd
				+ ", sendWaitQuene=" + sendWaitQuene + "]";
	}

	private FileDescriptor mFd;

	/**
	 * Shared by send(), removeDataFromWaitingQuene() and the sender thread; each access locks on
	 * the list itself.
	 */
	private final List<byte[]> sendWaitQuene = new ArrayList<byte[]>();// 发送队列

	private boolean mSendEnable = true;// 激活时可以发送代码
	private boolean mReadEnable = true;// 激活时可以读取数据

	public boolean setOnSerialPortListener(OnSerialPortListener listener) {
		if (listener != null) {
			this.listener = listener;
			return true;
		}

		return false;
	}
	
	//设置一个数据处理接口
	public void setDataReadParser(IDataParser parser) {
		this.parser= parser;
	}

	public SerialPort(String seialPortDevice, int baudrate) {
		this(seialPortDevice, baudrate, 0, true, true);
	}

	public SerialPort(String seialPortDevice, int baudrate, boolean mSendEnable, boolean mReadEnable) {
		this(seialPortDevice, baudrate, 0, mSendEnable, mReadEnable);
	}

	public SerialPort(String seialPortDevice, int baudrate, int flags, boolean mSendEnable, boolean mReadEnable) {
		this.mSendEnable = mSendEnable;
		this.mReadEnable = mReadEnable;
		this.seialPortDevice = seialPortDevice;
		this.baudrate = baudrate;
		this.flags = flags;
	}

	/**
	 * 激活串口数据调试状态
	 * @param isEnableSerialportDataDebug
	 */
	public void enableSerialportDataDebug(boolean isEnableSerialportDataDebug) {
		this.isEnableSerialportDataDebug= isEnableSerialportDataDebug;
	}
	
	public boolean open() {
		if (seialPortDevice == null || seialPortDevice == null) {
			Debug.E(getClass(), "serial open failed.seialPortDevice=" + seialPortDevice + " baudrate=" + baudrate + " flags=" + flags);
			notifyListener(SerialPort.OPEN_FAILED_SERIALPORT_STATE, null);
			return false;
		}

		// Check parameters
		File device = new File(seialPortDevice);
		// 查找目标串口是否具有读写权限，否则请求使用linux命令获得权限
		try {
			// When the device is not both readable and writable, a su shell is sent a chmod 666
			// command; a nonzero exit or still missing access throws SecurityException.
			if (!device.canRead() || !device.canWrite()) {
				/* Missing read/write permission, trying to chmod the file */
				Process su;
				// 给该串口请求最高权限
				su = Runtime.getRuntime().exec("/system/bin/su");
				String cmd = "chmod 666 " + device.getAbsolutePath() + "\nexit\n";

				// 执行linux命令
				su.getOutputStream().write(cmd.getBytes());
				su.getOutputStream().flush();
				int operatSuccess= su.waitFor();
				// 权限命令执行失败
				if (operatSuccess != 0 || (!device.canRead() || !device.canWrite()))
					throw new SecurityException();
			}
		}  catch (Exception e) {
			// A permission failure is reported but does not end open; the native open below still
			// decides success.
			notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
			Debug.E(getClass(), " " + e.toString());
			e.printStackTrace();
		}

		// A null descriptor from the native call means the device could not be opened with these
		// settings.
		mFd = open(device.getAbsolutePath(), baudrate, flags);
		if( mFd==null) {
			Debug.E(getClass(), "native open returns null! mFd="+ mFd);
			Debug.E(getClass(), "serial open failed.seialPortDevice=" + seialPortDevice + " baudrate=" + baudrate + " flags=" + flags);
			notifyListener(SerialPort.OPEN_FAILED_SERIALPORT_STATE, null);
			return false;
		}
		// 数据监听和发送线程
		stop();// 清除旧的
		readRunnable = new ReadRunnable(new FileInputStream(mFd));
		sendRunnable = new SendRunnable(new FileOutputStream(mFd));
		// The success event is queued before either thread starts. The runnables exist even for a
		// disabled direction, so isReaderRunning or isSendRunning reports false for it.
		isOpened= true;
		String log= "serialport open succeed.";
		notifyListener(SerialPort.OPEN_SUCCEED_SERIALPORT_STATE, null);
		
		if( this.mReadEnable) {
			new Thread(readRunnable).start();
		} else {
			log+= " Read Disabled.mReadEnable="+ mReadEnable;
		}
		
		if( this.mSendEnable) {
			new Thread(sendRunnable).start();
		} else {
			log+= " Send Disabled.mSendEnable="+ mSendEnable;
		}

		Debug.D(getClass(),  log+ this);

		return true;
	}

	// JNI
	private native static FileDescriptor open(String path, int baudrate, int flags);

	// JNI
	public native void close();

	/** 写串口类 **/
	private class SendRunnable implements Runnable {
		private FileOutputStream out;
		private boolean isRunning = false;
		private volatile boolean isCancelled= false;

		private void cancel() {
			isCancelled= true;
		}
		
		private SendRunnable(FileOutputStream out) {
			this.out = out;
		}

		@Override
		public void run() {
			isRunning = true;
			Debug.D(getClass(), "Serialport sender standby.");
			while ( !isCancelled ) {
				if( out != null) {
					// The lock is held for the whole batch, so send() blocks until the batch is
					// written, and clear() removes only the entries this pass handled.
					synchronized (sendWaitQuene) {
						int currently = sendWaitQuene == null ? 0 : sendWaitQuene.size();
						for (int i = 0; i < currently; i++) {
							try {
								byte[] bytes= sendWaitQuene.get( i);
								if( parser!=null) {
									// A parser that returns null makes this entry skipped, but it
									// is still removed from the queue.
									bytes= parser.asyPreProcessSendBytes( bytes);
								}
								
								if( bytes!=null) {
									out.write(bytes);
									out.flush();
									if( isEnableSerialportDataDebug) {
										ByteUtil.printByteArray(bytes, "one bytes send succeed.");
									}
									
									notifyListener(SerialPort.SEND_SERIALPORT_STATE, bytes);
								} else {
									ByteUtil.printByteArray(bytes, "skip one send data.");
								}
							} catch (IOException e) {
								// An IOException on one entry is reported and the loop moves on;
								// the failed entry is cleared with the rest.
								notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
								Debug.E(getClass(), e.toString());
								e.printStackTrace();
							}
						}
						sendWaitQuene.clear();
					}

					try {
						// Cancellation is checked only after this sleep, so stop() can take up to
						// sendSchedule ms to end the sender; with the default 1000, queued data
						// waits up to about a second.
						Thread.sleep(sendSchedule);
					} catch (Exception e) {
						notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
						e.printStackTrace();
					}
				} else {
					Debug.D(getClass(), "Serial sender stoped.outputStream=" + out);
					break;
				}
			}
			isRunning = false;
			// The stream is closed once the loop ends, whether by cancel or by a null stream.
			if( out!= null) {
				try {
					out.close();
				} catch (IOException e) {
					notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
					Debug.E(getClass(), e.toString());
					e.printStackTrace();
				}
			}
			
			Debug.D(getClass(), "serialport sender stoped.");
		}

	}

	/** 读串口类 **/
	private class ReadRunnable implements Runnable {
		private FileInputStream in;
		private boolean isRunning = false;
		private volatile boolean isCancelled= false;

		private void cancel() {
			isCancelled= true;
		}

		private ReadRunnable(FileInputStream in) {
			this.in = in;
		}

		@Override
		public void run() {
			// Each read yields at most 1024 bytes, so a longer burst reaches the parser in several
			// chunks.
			byte[] buffer = new byte[1024];
			isRunning = true;
			Debug.D(getClass(),  "serialport reader standby.");
			while (!isCancelled) {
				if (in != null) {
					try {
						// read blocks until data arrives; a cancel set in the meantime is seen
						// only after it returns.
						int length = in.read(buffer);
						// A negative count means end of stream and ends the reader without any
						// event.
						if (length < 0) {
							break;
						}
						// Only reads of 1 byte or more are handled. Each is copied out so the
						// buffer can be reused.
						if (length > 0) {
							byte[] bytes= Arrays.copyOfRange( buffer, 0, length);
							
							if( isEnableSerialportDataDebug) {
								ByteUtil.printByteArray(bytes, "parse\u02bc: "+ System.currentTimeMillis());
							}
							
							if( parser != null) {
								// The parser sees each chunk on its own; only a non-null result
								// produces a RECEIVED event, which carries that result rather than
								// the raw bytes.
								Object parser_data= parser.onAsyDataParser( bytes);
								if( parser_data!=null) {
									notifyListener(SerialPort.RECEIVED_SERIALPORT_STATE, parser_data);
								}
							}
							
							if( isEnableSerialportDataDebug) {
								ByteUtil.printByteArray(bytes, "parse: "+ System.currentTimeMillis());
							}
						}
					} catch (IOException e) {
						// Any read error ends the reader after it is reported.
						notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
						e.printStackTrace();
						break;
					}
				} else {
					Debug.D(getClass(), "serial reader stoped.inputStream=" + in);
					break;
				}
			}
			isRunning = false;
			if( in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					notifyListener(SerialPort.EXCEPTION_SERIALPORT_STATE, e);
					e.printStackTrace();
				}
			}
			
			Debug.D(getClass(), "serialport reader stoped.");
		}

	}

	/**
	 * 发送数据,暂时存入队列
	 * 
	 * @param bytes
	 */
	public boolean send(byte[] bytes) {
		// Null input is rejected. Data sent before open() is still queued and goes out once a
		// sender thread runs.
		if( bytes == null || sendWaitQuene== null) {
			ByteUtil.printByteArray(bytes, "add data into quene failed!bytes=");
			return false;
		}
		
		if( !isOpened) {
			Debug.W(getClass(),  "serialPort not opend.");
		}
		synchronized (sendWaitQuene) {
			ByteUtil.printByteArray(bytes,  "add data into quene.");
			// ArrayList.add returns true, so success here only means the bytes are queued.
			return sendWaitQuene.add(bytes);
		}
	}
	
	/**
	 * 从队列中移除指定数据，当该数据还没有被发送出去时可以这样做。
	 * @param bytes
	 * @return true succeed
	 */
	public boolean removeDataFromWaitingQuene( byte[] bytes) {
		if( bytes!=null && sendWaitQuene!=null) {
			synchronized (sendWaitQuene) {
				// byte[] compares by identity, so only the same array passed to send() is removed,
				// and only if the sender has not already cleared it.
				boolean isSucceed= sendWaitQuene.remove(bytes);
				Debug.D(getClass(), "data removed from quene.isSucceed="+isSucceed+" currLength="+ sendWaitQuene.size());
				return isSucceed;
			}
		} else {
			ByteUtil.printByteArray(bytes, "data remove failed!bytes=");
			return false;
		}
	}

	/**
	 * 停止线程
	 */
	public void stop() {
		// Only the flags are set; the descriptor stays open and each thread ends at its next loop
		// check.
		if (sendRunnable != null)
			sendRunnable.cancel();

		if (readRunnable != null)
			readRunnable.cancel();
	}

	/**
	 * 设置串口缓冲扫描周期,单位是毫秒
	 * 
	 * @param sendSchedule
	 */
	public boolean setSendSchedule(int sendSchedule) {
		// Values of 500 or less are rejected and keep the current interval; for example 600 is
		// accepted and 500 returns false.
		if (sendSchedule > 500) {// 扫描间隔必须大于500毫秒
			this.sendSchedule = sendSchedule;
			return true;
		}

		return false;
	}

	public boolean isReaderRunning() {
		return this.readRunnable!=null? readRunnable.isRunning: false;
	}
	
	public boolean isSendRunning() {
		return this.sendRunnable!=null? sendRunnable.isRunning: false;
	}

	/**
	 * Lists bytes from the highest index down, in unpadded lowercase hex: {0x01, 0x0A} with title
	 * "t" gives "thex[1 <--0] (a 1 )". Null or empty input returns null.
	 */
	public String printByteArray( byte[] bytes, String title){
		// hex format
		int length= bytes==null? 0: bytes.length;
		if( length>0) {
			int size= length;
			if( title!=null) {
				// This is only a capacity hint; the buffer grows if it is too small.
				size= 10+ title.length()*2+ length;
			}
			StringBuffer sb= new StringBuffer(size);
			if( title!=null) {
				sb.append( title);
			}
			sb.append("hex["+ (length-1) +" <--0] (");
			for(int i= length-1; i>=0; i--) {
				sb.append(Integer.toHexString(bytes[i]&0xFF)).append(" ");
			}
			sb.append(")");
			title= sb.toString();
			
			return title;
		}
		
		return null;
		
	}
	
	/**
	 * 发送变化通知
	 * @param what
	 * @param objt
	 */
	private void notifyListener(int what, Object objt) {
		// Without a listener nothing is posted; otherwise the message is handled later on the
		// handler's thread.
		if( listener != null) {// 发送到等候队列
			Message msg= handler.obtainMessage( what);
			msg.obj= objt;
			msg.sendToTarget();
		}
	}

	public static interface OnSerialPortListener {
		/**
		 * listener the changed
		 * @param seialPortDevice
		 * @param what
		 * @param objt
		 */
		public void onSerialPortStateChanged(String seialPortDevice, int what, Object objt);
	}
	
	/**
	 * data parse
	 *
	 */
	public static interface IDataParser {
		
		/**
		 * 解析返回的串口数据
		 * @param data: byteArray
		 * @return Result
		 */
		Object onAsyDataParser(byte[] data);
		
		/**
		 * 发送数据前对数据进行处理
		 * @param bytes
		 * @return 返回一个byte[]，如果返回空将不发送该数据。
		 */
		byte[] asyPreProcessSendBytes(byte[] bytes);
	}

	// Load library
	static {
		// Loads the native code behind open and close when the class is first initialized; a
		// missing library throws UnsatisfiedLinkError.
		System.loadLibrary("serial_port");
	}
}
