package com.pelmebex.lib.internet.transmitter;

/**
 * Base for transmitters whose items are TransableFile; subclasses do the work in doAsyTransmit.
 */
public abstract class FileTransmitter extends Transmitter{

	/*-----------------------------
	 * Constructors
	 * ---------------------------*/
	/**
	 * Create a new transmitter.
	 * @see Transable
	 * @see OnTransmitterStateListener
	 */
	public FileTransmitter() {
		this(null);
	}

	/**
	 * Instantiates a new transmitter.
	 * 
	 * @param listener the set state listener
	 * @see Transable
	 * @see OnTransmitterStateListener
	 */
	public FileTransmitter(OnTransmitterStateListener listener) {
		super(listener);
	}
	
	/*-----------------------------
	 * Inner Classes
	 * ---------------------------*/
	/**
	 * Pack file info. Used to tranmit operation.
	 */
	public static class TransableFile implements Transable{

		/** The m from path. */
		public final String mFromPath;
		
		/** The m to path. */
		public final String mToPath;
		
		/**
		 * Instantiates a new file trans pack.
		 *
		 * @param fromPath the from path
		 * @param toPath the to path
		 */
		public TransableFile(String fromPath,String toPath) {
			// Paths are kept as given, null included; NetFileLoader refuses null paths.
			mFromPath = fromPath;
			mToPath = toPath;
		}
		
	}


	
}
