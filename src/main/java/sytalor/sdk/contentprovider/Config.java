/*
 * Holds one named configuration entry with its value, editor name, comments, update time, id and
 * stamp, and carries it between processes as a Parcel or through Java serialization. Setters
 * return the same instance so calls can be chained, which the Parcel constructor relies on to
 * rebuild an entry in one expression.
 */
package sytalor.sdk.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class Config implements Parcelable ,Serializable {
	private String mName;
	private long mUpdateTime;
	private String mUpdateName;
	private String mComments;
	private String mValue;
	/**
	 * Starts at -1 until a caller sets an id; the Parcel path restores whatever id was written.
	 */
	private int mId=-1;
	private String mStamp;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
	 * every later value into the wrong field.
	 */
	private Config(Parcel parcel){
		setUpdateTime(parcel.readLong()).setUpdateName(parcel.readString()).setComments(parcel.readString()).
		setName(parcel.readString()).setValue(parcel.readString()).setId(parcel.readInt()).setStamp(parcel.readString());
	};
	
	public static final Creator<Config> CREATOR=new Creator<Config>() {
		@Override
		public Config createFromParcel(Parcel parcel) {
			return new Config(parcel);
		}

		@Override
		public Config[] newArray(int size) {
			return new Config[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mUpdateTime);
		dest.writeString(mUpdateName);
		dest.writeString(mComments);
		dest.writeString(mName);
		dest.writeString(mValue);
		dest.writeInt(mId);
		dest.writeString(mStamp);
	}

	/**
	 * Leaves update time 0, id -1 and the other strings null.
	 */
	public Config(String key,String value){
		mName=key;
		mValue=value;
	}
	
	public Config(){
		this(null, null);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public Config setStamp(String stamp) {
		this.mStamp = stamp;
		return this;
	}

	public String getStamp() {
		return mStamp;
	}

	public Config setComments(String mComments) {
		this.mComments = mComments;
		return this;
	}

	public Config setName(String mName) {
		this.mName = mName;
		return this;
	}

	public Config setUpdateName(String mUpdateName) {
		this.mUpdateName = mUpdateName;
		return this;
	}

	public Config setUpdateTime(long uploadTime) {
		this.mUpdateTime = uploadTime;
		return this;
	}

	public Config setId(int mId) {
		this.mId = mId;
		return this;
	}

	public Config setValue(String value) {
		this.mValue = value;
		return this;
	}

	public String getName() {
		return mName;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public String getComments() {
		return mComments;
	}

	public int getId() {
		return mId;
	}

	public String getUpdateName() {
		return mUpdateName;
	}

	public String getValue() {
		return mValue;
	}

	
}
