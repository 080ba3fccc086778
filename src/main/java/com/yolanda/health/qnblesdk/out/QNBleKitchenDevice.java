/*
 * Holds one kitchen scale seen in a BLE scan. buildData first fills the identity fields (mac,
 * model id, name, RSSI) from the ScanResult. It then decodes the advertisement bytes into unit,
 * weight and the peel, negative and overload flags. Setters let the same fields be filled without
 * a scan, and the Parcelable members carry all nine fields through an Android Parcel in one fixed
 * order.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

public class QNBleKitchenDevice implements Parcelable {
	private String mac;
	private String name;
	private String modeId;
	private int RSSI;
	
	private int unit;
	private double weight;
	
	private boolean isPeel;
	private boolean isNegative;
	private boolean isOverload;
	
	public QNBleKitchenDevice() {
	
	}
	
	/**
	 * When BaseBroadcastData.buildData yields null, the method returns early. unit, weight and the
	 * three flags then keep whatever they held before, which on a fresh object is 0 and false.
	 */
	private void decodeData(byte[] rawData) {
		BaseBroadcastData data = BaseBroadcastData.buildData(rawData, 0x007B);
		if (data == null) {
			return;
		}
		// unit holds the SDK config unit produced by Unit.FoodideToConfigUnit, not the raw unit
		// type from the broadcast.
		unit = Unit.FoodideToConfigUnit(data.getUnitType());
		weight = data.getWeight();
		isNegative = data.isNegative();
		isPeel = data.isPeel();
		isOverload = data.isOverload();
	}
	
	private void initData(ScanResult scanResult) {
		mac = scanResult.getMac();
		// The decoded model id is also the lookup key for the display name, so it must be set
		// before name.
		modeId = ScaleBleUtils.decodeInternalModel(scanResult);
		name = QNFileDataUtils.getTargetDeviceData(modeId)
				.getModel();
		RSSI = scanResult.getRssi();
	}
	
	/**
	 * Identity fields are set before the payload is decoded, so a decode that yields nothing still
	 * leaves mac, model id, name and RSSI filled.
	 */
	public void buildData(ScanResult scanResult) {
		byte[] data = scanResult.getScanRecord().getBytes();
		initData(scanResult);
		decodeData(data);
	}
	
	public String getMac() {
		return mac;
	}
	
	public String getModeId() {
		return modeId;
	}
	
	public String getName() {
		return name;
	}
	
	public int getRSSI() {
		return RSSI;
	}
	
	public int getUnit() {
		return unit;
	}
	
	public double getWeight() {
		return weight;
	}
	
	public boolean isNegative() {
		return isNegative;
	}
	
	public boolean isOverload() {
		return isOverload;
	}
	
	public boolean isPeel() {
		return isPeel;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setModeId(String modeId) {
		this.modeId = modeId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNegative(boolean negative) {
		isNegative = negative;
	}
	
	public void setOverload(boolean overload) {
		isOverload = overload;
	}
	
	public void setPeel(boolean peel) {
		isPeel = peel;
	}
	
	public void setRSSI(int RSSI) {
		this.RSSI = RSSI;
	}
	
	public void setUnit(int unit) {
		this.unit = unit;
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * This field order is the Parcel layout, and the Parcel constructor reads fields back in
	 * exactly this sequence, so adding or reordering a field means changing both together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mac);
		dest.writeString(this.name);
		dest.writeString(this.modeId);
		dest.writeInt(this.RSSI);
		dest.writeInt(this.unit);
		dest.writeDouble(this.weight);
		// Each flag is written as one byte, 1 for true and 0 for false, and the reader treats any
		// non-zero byte as true.
		dest.writeByte(this.isPeel ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isNegative ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOverload ? (byte) 1 : (byte) 0);
	}
	
	protected QNBleKitchenDevice(Parcel in) {
		this.mac = in.readString();
		this.name = in.readString();
		this.modeId = in.readString();
		this.RSSI = in.readInt();
		this.unit = in.readInt();
		this.weight = in.readDouble();
		this.isPeel = in.readByte() != 0;
		this.isNegative = in.readByte() != 0;
		this.isOverload = in.readByte() != 0;
	}
	
	public static final Parcelable.Creator<QNBleKitchenDevice> CREATOR = new Parcelable.Creator<QNBleKitchenDevice>() {
		@Override
		public QNBleKitchenDevice createFromParcel(Parcel source) {
			return new QNBleKitchenDevice(source);
		}
		
		@Override
		public QNBleKitchenDevice[] newArray(int size) {
			return new QNBleKitchenDevice[size];
		}
	};
}
