/*
 * Describes one recorded event: identifiers, a time span, who and where it came from, free text
 * and a retention rule, with an id of -1 until it is stored. It travels between processes as a
 * Parcel or through Java serialization, and its setters return the same instance so construction
 * and Parcel restore can chain them. Package and unique id can be set only from this package or,
 * for unique id, also from subclasses.
 */
package sytalor.sdk.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class Statistic implements Parcelable ,Serializable{
	/**
	 * Negative sentinel values for retention; a new instance starts with RETENTION_ONCE.
	 */
	public static final int RETENTION_ONCE=-1000;
	public static final int RETENTION_UNTIL_SUCCESS=-1001;

	private String eventId;//事件id
	private String groupId;//分组id
	private int id=-1;
	private long retention=RETENTION_ONCE;
	private long startTime;//开始时间
	private long endTime;//结束时间
	/**
	 * Set at field initialisation and again in the five-argument constructor; the Parcel
	 * constructor overwrites it with the sent value.
	 */
	private long createTime=System.currentTimeMillis();//事件记录创建时间
	private String clientId;//事件客户端
	private String userName;//用户ID
	private String detail;//事件描述
	private String comments;//备注
	private String pkg;
	private String stamp;
	private String unique;//唯一标识

	/**
	 * Each shorter constructor fills in defaults and delegates: no message gives null detail, no
	 * start time gives 0, and no end time gives the current time, so new Statistic("login", "g1")
	 * ends with startTime 0, endTime now and detail null.
	 */
	Statistic(){
		this(null, null);
	}

	public Statistic(String eventId, String groupId){
		this(eventId, groupId, null);
	}
	
	public Statistic(String eventId, String groupId, String message){
		this(eventId, groupId, 0L, message);
	}

	public Statistic(String eventId, String groupId,long startTime,String message){
		this(eventId, groupId, startTime, System.currentTimeMillis(), message);
	}
	
	public Statistic(String eventId, String groupId, long startTime, long endTime, String message) {
		this.createTime=System.currentTimeMillis();
		this.id=-1;//事件初始化未存储到数据库，id未初始化
		setEventId(eventId).setGroupId(groupId).setStartTime(startTime).setEndTime(endTime).setDetail(message);
	}
	
	/**
	 * Reads the fourteen fields in the same order writeToParcel writes them; any change to one
	 * order must be mirrored in the other.
	 */
	private Statistic(Parcel parcel){
		this.setEventId(parcel.readString()).setGroupId(parcel.readString()).setId(parcel.readInt()).setRetention(parcel.readLong()).setStartTime(parcel.readLong()).
		setEndTime(parcel.readLong()).setCreateTime(parcel.readLong()).setClientId(parcel.readString())
		.setUserName(parcel.readString()).setDetail(parcel.readString()).setComments(parcel.readString()).setPackage(parcel.readString()).setStamp(parcel.readString()).setUnique(parcel.readString());
	};
	
	public static final Creator<Statistic> CREATOR=new Creator<Statistic>() {
		@Override
		public Statistic createFromParcel(Parcel parcel) {
			return new Statistic(parcel);
		}

		@Override
		public Statistic[] newArray(int size) {
			return new Statistic[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventId);
		dest.writeString(groupId);
		dest.writeInt(id);
		// Retention is a long in memory and on the wire even though the sentinels are int
		// constants.
		dest.writeLong(retention);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(createTime);
		dest.writeString(clientId);
		dest.writeString(userName);
		dest.writeString(detail);
		dest.writeString(comments);
		dest.writeString(pkg);
		dest.writeString(stamp);
		dest.writeString(unique);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public Statistic setRetention(long retention) {
		this.retention = retention;
		return this;
	}

	public Statistic setClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}
	
	public Statistic setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}
	
	public Statistic setEventId(String eventId) {
		this.eventId = eventId;
		return this;
	}
	
	public Statistic setGroupId(String groupId) {
		this.groupId = groupId;
		return this;
	}
	
	public Statistic setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}
	
	public Statistic setUserName(String userName) {
		this.userName = userName;
		return this;
	}
	
	public Statistic setDetail(String detail) {
		this.detail = detail;
		return this;
	}
	
	public Statistic setCreateTime(long createTime) {
		this.createTime = createTime;
		return this;
	}
	
	public Statistic setComments(String comments) {
		this.comments = comments;
		return this;
	}

	public Statistic setId(int id) {
		this.id = id;
		return this;
	}
	
	public Statistic setStamp(String stamp) {
		this.stamp = stamp;
		return this;
	}

	public String getClientId() {
		return clientId;
	}

	public long getCreateTime() {
		return createTime;
	}


	public long getEndTime() {
		return endTime;
	}


	public long getStartTime() {
		return startTime;
	}
	
	public String getUserName() {
		return userName;
	}
	public String getEventId() {
		return eventId;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public String getDetail() {
		return detail;
	}
	
	public long getRetention() {
		return retention;
	}
	
	public String getComments() {
		return comments;
	}
	
	public int getId() {
		return id;
	}
	
	public String getPackage() {
		return pkg;
	}
	
	public String getUnique() {
		return unique;
	}
	
	Statistic setPackage(String pkg) {
		this.pkg = pkg;
		return this;
	}

	protected Statistic setUnique(String unique) {
		this.unique = unique;
		return this;
	}
	
	public String getStamp() {
		return stamp;
	}

	/**
	 * Lists only the identifiers, times, client, user and detail; id, retention, comments,
	 * package, stamp and unique id are left out.
	 */
	@Override
	public String toString() {
		return "Statistic{eventId=" + eventId + ", groupId='" + groupId
				+ "', startTime=" + startTime + ", endTime=" + endTime
				+ ", clientId=" + clientId + ", userName=" + userName
				+ ", detail='" + detail + "'}";
	}
	
}
