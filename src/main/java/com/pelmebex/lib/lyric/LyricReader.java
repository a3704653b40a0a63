/*
 * Finds and loads a lyric file for a track title by trying each registered parser's format as a
 * file extension, first in a folder the caller passes and then in the folders added earlier.
 * Parsers are keyed by the format string they report, one parser per format. Loading a file
 * detects its text encoding, then either lets the parser build the Lyric itself or feeds it the
 * file line by line. Each outcome is reported as one of the integer state codes to the single
 * registered listener.
 */
package com.pelmebex.lib.lyric;

import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricReader {

	/**
	 * State codes passed to the listener; each is one more than the one before, so they run from 0
	 * to 7 in declaration order.
	 */
	public static final int IDLE_READERSTATE = 0;

	public static final int START_PARSE_READERSTATE = IDLE_READERSTATE + 1;

	public static final int STOP_PARSE_READERSTATE = START_PARSE_READERSTATE + 1;

	public static final int FINISHED_PARSE_READERSTATE = STOP_PARSE_READERSTATE + 1;

	public static final int CANCEL_READERSTATE = FINISHED_PARSE_READERSTATE + 1;

	public static final int NO_LRC_READERSTATE = CANCEL_READERSTATE + 1;

	public static final int ERROR_READERSTATE = NO_LRC_READERSTATE + 1;

	public static final int NO_PARSER_READERSTATE = ERROR_READERSTATE + 1;

	/**
	 * Plug-in for one file format. readLrcFile calls preParseLyricFile first, and only if it
	 * returns null are the lines read and passed one at a time to parseLyricFileLine;
	 * prePostParseFinished is called on the result either way.
	 */
	public interface ILyricParser {

		public static final String EMPTY_STRING = "";
		public static final String LRC_FORMAT = "lrc";
		public static final String SRT_FORMAT = "srt";
		
		public static final String ASS_FORMAT="ass";
		public static final String SMI_FORMAT="smi";
		public static final String SNC_FORMAT="snc";
		public static final String SSA_FORMAT="ssa";
		public static final String UTF_FORMAT="utf";
		public static final String KRC_FORMAT="krc";
		public static final String KSC_FORMAT="ksc";
		public static final String QLY_FORMAT="qly";
		public static final String TAG_FORMAT="tag";
		public static final String SUB_FORMAT="sub";
		public static final String TXT_FORMAT="txt";

		public String getFormat();

		public Lyric preParseLyricFile(File lyricFile);

		public boolean parseLyricFileLine(String lineString, List<LyricLine> lines);
		
		public boolean prePostParseFinished(Lyric lyric);
	}

	/**
	 * The object is the File for START, NO_LRC and NO_PARSER, the Lyric for FINISHED, and an error
	 * string for ERROR.
	 */
	public interface OnLyricReaderLoadListener {
		public void OnLyricReaderSateChange(int state, Object object);
	}

	private int currState = IDLE_READERSTATE;


	private OnLyricReaderLoadListener listener;

	/**
	 * Fallback search folders, kept in insertion order; only existing directories are added, and
	 * each only once.
	 */
	private final List<File> lrcFolders = new ArrayList<File>();

	private Map<String, ILyricParser> parsers = new HashMap<String, LyricReader.ILyricParser>();
	/**
	 * Static, so the debug switch set through any instance applies to every reader.
	 */
	private static boolean mDebugEnable=false;

	public void debugEnable(boolean enable) {
		mDebugEnable=enable;
	}
	
	public LyricReader() {
		this(null);
	}

	public LyricReader(String lrcFolder) {
		this(lrcFolder, null);
	}

	/**
	 * The add methods ignore a null folder or parser, which is how the shorter constructors pass
	 * nothing.
	 */
	public LyricReader(String lrcFolder, ILyricParser parser) {
		addLrcFolder(lrcFolder);
		addParser(parser);
	}

	public void setOnLyricReaderLoadListener(OnLyricReaderLoadListener listener) {
		this.listener = listener;
	}

	public boolean addLrcFolder(String path) {
		return path == null ? false : addLrcFolder(new File(path));
	}

	public boolean addLrcFolder(File folder) {
		return folder == null || !folder.isDirectory() || lrcFolders.contains(folder) ? false
				: lrcFolders.add(folder);
	}

	/**
	 * A parser with a null format, or one whose format is already registered, is rejected, and the
	 * first registration stays.
	 */
	public boolean addParser(ILyricParser parser) {
		String format = parser == null ? null : parser.getFormat();
		if (format != null && !isExistParser(format)) {
			parsers.put(format, parser);
			return true;
		}
		return false;
	}

	public ILyricParser getParser(String format) {
		return format == null || parsers == null ? null : parsers.get(format);
	}

	public boolean isExistParser(String format) {
		return getParser(format) != null;
	}

	public int getParserCount() {
		return parsers == null ? 0 : parsers.size();
	}

	public int getCurrentState() {
		return currState;
	}

	/**
	 * Tries extendFolder first, then each added folder in order, and stops at the first folder
	 * that yields a parsed file; parseLyric skips a null extendFolder.
	 */
	public boolean parsrLyric(String title, File extendFolder) {
		boolean isParsed = parseLyric(extendFolder, title);
		if (!isParsed && lrcFolders != null)
			for (File folder : lrcFolders) {
				if (isParsed = parseLyric(folder, title)) {
					break;
				}
			}
		return isParsed;
	}

	private boolean parseLyric(File folder, String title) {
		if(mDebugEnable){
			Debug.D(getClass(), "parseLyric  folder="+folder+" title="+title);
		}
		if (parsers != null && folder != null && title != null) {
			// Builds title.format for each registered format. The order of formats follows HashMap
			// iteration, which is not defined, so if two matching files exist either may win.
			for (String format : parsers.keySet()) {
				ILyricParser parser = parsers.get(format);
				if (format != null && readLrcFile(new File(folder, title + "." + format), parser)) {

					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Chooses the parser registered under the extension that FileUtil reports for this file.
	 */
	public boolean readLrcFile(File lrcFile) {
		return readLrcFile(lrcFile,
				getParser(FileUtil.getFileExtension(lrcFile)));
	}

	/**
	 * Peeks at the first three bytes, and anything other than the two patterns below is left to
	 * FileUtil to judge from the same stream. If fewer than three bytes are read, the rest of the
	 * array stays zero and neither pattern matches.
	 */
	protected String getEncode(InputStream inputStream) {
		byte[] data = new byte[3];
		try {
			inputStream.read(data);
			Debug.D(getClass()," "+data[0]+" "+data[1]+data[2]);
			// "[00" (plain lrc time tag) or the UTF-8 byte order mark
			if(data[0]=='['&&data[1]=='0'&& data[2]=='0'  || data[0]==-17&&data[1]==-69&& data[2]==-65){
				return "utf-8";
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return FileUtil.getTextCharstName(inputStream);
	}

	/**
	 * Returns true only when the parser finished without an exception. The listener is told why on
	 * each path: NO_LRC, NO_PARSER, ERROR, or START followed by FINISHED.
	 */
	public boolean readLrcFile(File lrcFile, ILyricParser parser) {
		boolean isReadable = lrcFile != null && lrcFile.exists()
				&& lrcFile.canRead();
		if(mDebugEnable)Debug.D(getClass(), "readLrcFile  " + lrcFile + " isReadable="
				+ isReadable);
		if (isReadable) {
			if (parser != null) {
				notifyListener(START_PARSE_READERSTATE, lrcFile);
				InputStreamReader isr = null;
				BufferedReader bf = null;
				FileInputStream fis=null;
				try {
					fis=new FileInputStream(lrcFile);
					String encode=getEncode(fis);
					// Detection has already consumed bytes, so the file is reopened to read from
					// its start.
					fis.close();
					fis=new FileInputStream(lrcFile);
					// A null detected charset falls back to UTF-8.
					isr = new InputStreamReader(fis, encode==null?"utf-8":encode);
					bf = new BufferedReader(isr);
					// Skips a leading U+FEFF that the decoder keeps in the text. One char is read,
					// and if it is not the mark the reader is reset so that char is read again.
					bf.mark(1);
					if(bf.read()!='\uFEFF')bf.reset();

					// A non-null result means the parser loaded the file itself, and the decoded
					// reader is never consumed.
					Lyric lyric = parser.preParseLyricFile(lrcFile);
					if (lyric == null) {

						ArrayList<LyricLine> lyricLines = new ArrayList<LyricLine>();
						lyric = new Lyric(lrcFile.getAbsolutePath());
						String lineString = null;
						while ((lineString = bf.readLine()) != null) {
							// The boolean result of each line is ignored; the parser decides what,
							// if anything, to append.
							parser.parseLyricFileLine(lineString, lyricLines);
						}
						lyric.setLyricLines(lyricLines);
					}
					parser.prePostParseFinished(lyric);
					notifyListener(FINISHED_PARSE_READERSTATE, lyric);
					return true;
				} catch (Exception e) {
					// The error payload is a string made of the file path followed by the
					// exception text, not the File.
					notifyListener(ERROR_READERSTATE, lrcFile.toString() + e);
					e.printStackTrace();
				}finally{
					if(isr!=null){
						try{
							isr.close();
						}catch(Exception e){
							 e.printStackTrace();
						}
					}
					if(bf!=null){
						try{
							bf.close();
						}catch(Exception e){
							 e.printStackTrace();
						}
					}
					if(fis!=null){
						try{
							fis.close();
						}catch(Exception e){
							 e.printStackTrace();
						}
					}
					
				}
				return false;
			} else {
				notifyListener(NO_PARSER_READERSTATE, lrcFile);
			}
		} else {
			notifyListener(NO_LRC_READERSTATE, lrcFile);
		}
		return false;
	}

	private void notifyListener(int state, Object object) {
		if(mDebugEnable)Debug.D(getClass(), "Lyric Reader notifyListener.state="
				+ state + " obj=" + object);
		if (listener != null) {
			listener.OnLyricReaderSateChange(state, object);
		}
	}

}
