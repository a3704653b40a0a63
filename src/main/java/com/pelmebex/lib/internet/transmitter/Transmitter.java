package com.pelmebex.lib.internet.transmitter;

import android.os.Handler;
import android.os.Message;

import com.pelmebex.lib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * A transmitter. Queues {@link Transable} objects and transmits them one by one on a worker thread.
 *
 * @see FileTransmitter
 */
public abstract class Transmitter implements Handler.Callback{

	/**
	 * Resulting values: START 11, RUNNING 12, ONE_TRANSMIT_FINISH 13, PROGRESS 14, STOP 15, ERROR
	 * 16, EXCEPTION 17, IDLE 18.
	 */
	public static final int START_TRANSMITTER = 11;

	public static final int RUNNING_TRANSMITTER = START_TRANSMITTER + 1;

	public static final int ONE_TRANSMIT_FINISH_TRANSMITTER = START_TRANSMITTER + 2;
	
	public static final int PROGRESS_TRANSMITTER =  RUNNING_TRANSMITTER + 2;

	public static final int STOP_TRANSMITTER =  PROGRESS_TRANSMITTER + 1;

	public static final int ERROR_TRANSMITTER =  STOP_TRANSMITTER + 1;

	public static final int EXCEPTION_TRANSMITTER =  ERROR_TRANSMITTER + 1;

	public static final int IDLE_TRANSMITTER =  EXCEPTION_TRANSMITTER + 1;
	
	/*-----------------------------
	 * Fields
	 * ---------------------------*/
	/** The m handler. */
	protected final Handler mHandler = new Handler(this);

	/**
	 * Shared by callers and the worker thread; the worker takes items while holding this list's
	 * monitor.
	 */
	private final List<Transable> mNeedTransmitObjs = new ArrayList<Transable>();

	/** The m state listener. */
	private OnTransmitterStateListener mListener;

	/** The m state. */
	private int mState;

	/** The m transmitting. */
	private Transable mTransmitting;
	
	private TransmitRunnable mRunnable;
	/*-----------------------------
	 * Constructors
	 * ---------------------------*/
	/**
	 * Create a new transmitter.
	 * @see Transable
	 * @see OnTransmitterStateListener
	 */
	public Transmitter() {
		this(null);
	}

	/**
	 * Instantiates a new transmitter.
	 * 
	 * @param listener the set state listener
	 * @see Transable
	 * @see OnTransmitterStateListener
	 */
	public Transmitter(OnTransmitterStateListener listener) {
		setOnTransmitterStateListener(listener);
	}

	/*-----------------------------
	 * GET&SET METHODS
	 * ---------------------------*/
	/**
	 * Sets the transmit state listener.
	 *
	 * @param listener the new transmit state listener
	 * @return true, if successful
	 */
	public boolean setOnTransmitterStateListener(OnTransmitterStateListener listener) {
		
		mListener = listener;
		
		return true;
	}

	/*-----------------------------
	 * Override METHODS
	 * ---------------------------*/

	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {

		if(msg == null){
			return false;
		}
		
		// mState is the last message of any kind, so after a PROGRESS message getState returns 14
		// and isRunning is false.
		mState = msg.what;
		
		Object value = msg.obj;
		
		if(mState == RUNNING_TRANSMITTER){
			// Only a Transable value replaces mTransmitting; otherwise the previous one is kept.
			mTransmitting = value != null && value instanceof Transable ? (Transable)value : mTransmitting;
		}
		
		if(mListener != null){
			mListener.onTransmitterStateChanged(msg.what,value,this);
		}
		
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}

	/*-----------------------------
	 * PUBLIC METHODS
	 * ---------------------------*/
	/**
	 * Add object for transmit.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 * 
	 * @see Transable
	 * @see OnTransmitterStateListener
	 */
	public boolean transmit(Transable obj)
	{
		if(obj != null)
		{
			// One runnable is reused. Resetting its idle count keeps a running worker from exiting
			// while new work arrives.
			TransmitRunnable load = mRunnable != null ? mRunnable : new TransmitRunnable();
			
			mRunnable = load;
			
			load.mCircleHasWaited = 0;

			synchronized(mNeedTransmitObjs){
				mNeedTransmitObjs.add(obj);

				// A new thread starts only when the worker has left its loop.
				if(!load.mIsRunning)
				{
					load.mIsRunning = true;
					new Thread(load).start();
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Gets the number of objects waiting for transmit.
	 *
	 * @return the size
	 */
	public int getSize(){
		
		return mNeedTransmitObjs != null ? mNeedTransmitObjs.size() : 0;
	}

	/**
	 * Gets the current {@link OnTransmitterStateListener} state. 
	 *
	 * @return the state
	 */
	public int getState(){
		
		return mState;
	}
	
	/**
	 * Checks if is running.
	 *
	 * @return true, if is running
	 */
	public boolean isRunning(){
		
		return mState == RUNNING_TRANSMITTER;
	}
	
	/**
	 * Notify trans progress,See {@link #PROGRESS_TRANSMITTER}.
	 *
	 * @param value the value
	 */
	public final void notifyProgress(float value){
		
		// The float is boxed as a Float for listeners.
		mHandler.obtainMessage(PROGRESS_TRANSMITTER,value).sendToTarget();
	}
	/*-----------------------------
	 * INNER METHODS
	 * ---------------------------*/
	/**
	 * Transmits an object. Called on the worker thread.
	 *
	 * @param value the object need transmit
	 */
	protected abstract void doAsyTransmit(Transable value);
	/*-----------------------------
	 * Inner Classes
	 * ---------------------------*/
	/**
	 * The listener interface for receiving transmitter state events. 
	 *  {@link #START_TRANSMITTER}
	 *  {@link #RUNNING_TRANSMITTER},value is {@link Transable}
	 *  {@link #ONE_TRANSMIT_FINISH_TRANSMITTER},value is the transmitted object
	 *  {@link #PROGRESS_TRANSMITTER},value is the progress as {@link Float}
	 *  {@link #STOP_TRANSMITTER} 
	 *  {@link #ERROR_TRANSMITTER},value is the failed object
	 *  {@link #EXCEPTION_TRANSMITTER},value is {@link Exception}
	 *  {@link #IDLE_TRANSMITTER} 
	 */
	public static interface OnTransmitterStateListener{
		
		public void onTransmitterStateChanged(int state,Object value,Transmitter transmitter);
	}

	/**
	 * A object who need transmit.
	 *
	 */
	public static interface Transable{}
	
	/**
	 * Takes queued objects one by one and exits after waiting too many idle circles.
	 */
	private class TransmitRunnable implements Runnable{

		/**
		 * The worker sleeps 100 ms per circle, so it exits after about 500 × 100 ms = 50 s with
		 * nothing queued.
		 */
		private final int mMaxWaitingCircle = 500;

		private int mCircleHasWaited;

		private boolean mIsRunning = false;

		private Transable mWaiting;

		public void run()
		{
			mIsRunning = true;

			mHandler.obtainMessage(START_TRANSMITTER).sendToTarget();;

			for(;mCircleHasWaited <= mMaxWaitingCircle ;)
			{
				mCircleHasWaited ++;

				if(mWaiting == null)
				{
					synchronized(mNeedTransmitObjs){
						int size = mNeedTransmitObjs == null ? 0 : mNeedTransmitObjs.size();
						
						if(size > 0){
							
							// Items are taken from the head, so they run in the order they were
							// added.
							Transable file = mNeedTransmitObjs.get(0);

							if(file != null){

								mWaiting = file;

								mNeedTransmitObjs.remove(file);
							}
						}
					}
				}
				if(mWaiting != null){
					
					// Work resets the idle count, so the 50 s are counted from the last item.
					mCircleHasWaited = 0;

					mHandler.obtainMessage(RUNNING_TRANSMITTER,mWaiting).sendToTarget();

					Transable file = mWaiting;
					
					mWaiting = null;

					// Runs on the worker thread and blocks it until done; results reach listeners
					// only through mHandler.
					doAsyTransmit(file);
					
					mHandler.obtainMessage(ONE_TRANSMIT_FINISH_TRANSMITTER,file).sendToTarget();
				}


				try
				{
					Thread.sleep(100);

				} catch (InterruptedException e)
				{
					mHandler.obtainMessage(EXCEPTION_TRANSMITTER,e).sendToTarget();
					e.printStackTrace();
				}
			}
			
			Debug.D(getClass(),"Exit transmitter."+this);

			// Cleared before STOP is posted, so the next transmit call starts a new thread.
			synchronized(mNeedTransmitObjs){
				mIsRunning = false;

				mHandler.obtainMessage(STOP_TRANSMITTER).sendToTarget();;

				if(!mNeedTransmitObjs.isEmpty()){
					mIsRunning = true;
					mCircleHasWaited = 0;
					new Thread(this).start();
				}
			}
		}
	}
	
	/**
	 * File transable pack.It will return the {@link #mResult}
	 *
	 */
	public static class TransmitPack implements Transable{
		
		/** The m result. */
		public Object mResult;
		
		/** The m value. */
		public final Object mValue;
		
		/** The m parm. */
		public Object mParm;
		
		public TransmitPack(Object value){
			this(value, null);
		}
		
		/**
		 * Instantiates a new trans pack.
		 *
		 * @param value the value
		 * @param parm the parm
		 */
		public TransmitPack(Object value,Object parm) {
			mValue = value;
			mParm = parm;
		}

		@Override
		public String toString() {
			return "TransmitPack [mParm=" + mParm + ", mResult="
					+ mResult + " mValue=" + mValue + "]";
		}
		
	}
}
