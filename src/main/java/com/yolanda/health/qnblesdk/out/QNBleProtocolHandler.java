/*
 * Bridges a connected scale's GATT traffic to the measurement decoder: onGetBleData feeds each
 * notified characteristic value to the decoder, which reports back through mCallback. Measurement
 * results go to MeasurePresenter. Outgoing writes are mapped to a write characteristic and handed
 * to the delegate together with the current service UUID. Scale-model, battery and heart-rate
 * events are sent as local broadcasts. prepare must be called with the discovered service UUID
 * before any write is requested, because the Holtek check and the default write UUIDs both depend
 * on it.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.ble.DoubleDecoderImpl;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;

import java.util.List;
import java.util.UUID;

public class QNBleProtocolHandler {
	private static final String TAG = "QNBleProtocolHandler";
	private String mDeviceAddress;
	private BleScale mScale;
	private BleUser mUser;
	private QNDecoderImpl mDecoder;
	/**
	 * Set by prepare. It is passed with every write and decides, through isHoltek, which
	 * characteristic set is used.
	 */
	private String serviceUuid;
	private boolean mConnected;
	private UUID qnReadUuid;
	private UUID qnWriteUuid;
	private UUID qnBleReadUuid;
	private UUID qnBleWriteUuid;
	private UUID qnBatteryUuid;
	private MeasurePresenter mPresenter;
	private QNBleProtocolDelegate delegate;
	private Context mContext;
	
	/**
	 * mCallback is a field initializer, so it is already built when initDecoder runs here and can
	 * be handed to the decoder.
	 */
	protected QNBleProtocolHandler(BleScale scale, BleUser user, QNBleProtocolDelegate delegate, Context context) {
		this.mScale = scale;
		this.mUser = user;
		this.delegate = delegate;
		this.mContext = context;
		
		initDecoder();
	}
	
	private void initDecoder() {
		
		mDeviceAddress = mScale.getMac();
		
		// An existing presenter is reused by pointing it at the new address instead of building
		// another one.
		if (mPresenter == null) {
			mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
		} else {
			mPresenter.setDeviceAddress(mDeviceAddress);
		}
		
		// category 130: dual-mode scale
		if (mScale.getScaleCategory() == 130) {
			// The dual-mode decoder is also registered with DecoderAdapterManager; the cast holds
			// because the object was just created as a DoubleDecoderImpl.
			mDecoder = new DoubleDecoderImpl(mScale, mUser, mCallback);
			DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((DoubleDecoderImpl) mDecoder);
		} else {
			mDecoder = new QNDecoderImpl(mScale, mUser, mCallback);
		}
	}
	
	private QNDecoderCallback mCallback = new QNDecoderCallback() {
		
		@Override
		public void onGetData(final ScaleMeasuredBean mBleBean) {
			if (mPresenter != null) {
				QNLogUtils.logAndWrite(TAG, "测量完成---onGetData:---" + mBleBean.toString());
				mPresenter.onGetData(mBleBean);
			}
		}
		
		
		@Override
		public void onNeedSetFatAndBmiLevel(UUID uuid, ScaleMeasuredBean scaleMeasuredBean) {
			// Levels are computed from the bean returned by generate(), not the one received; if
			// generate() returns null, nothing is sent.
			final ScaleMeasuredBean bleBean = scaleMeasuredBean.generate();
			if (mDecoder != null) {
				// A level adapter registered with LevelAdapterManager takes precedence, and
				// DefaultFatAndBmiLevelAdapter is only the fallback when none is set.
				FatAndBmiLevelAdapter levelAdapter = LevelAdapterManager.getInstance().getLevelAdapter();
				
				if (levelAdapter == null) {
					levelAdapter = new DefaultFatAndBmiLevelAdapter();
				}
				
				if (bleBean != null) {
					BleScaleData data = bleBean.getData();
					mDecoder.sendFatAndBmiLevel(uuid, data.getBodyfat(), levelAdapter.getBodyfatLevel(data), data.getBmi(), levelAdapter.getBmiLevel(data));
				}
				
			}
		}
		
		@Override
		public void onGetStoreData(List<ScaleMeasuredBean> scaleMeasuredBeans) {
			if (mPresenter != null) {
				QNLogUtils.logAndWrite(TAG, "收到存储数据");
				mPresenter.onGetStoreData(scaleMeasuredBeans);
			}
		}
		
		@Override
		public void onMeasureStateChange(int state) {
			QNLogUtils.logAndWrite(TAG, "onMeasureStateChange--newState:" + state);
			if (mPresenter != null) {
				mPresenter.onMeasureStateChange(state);
			}
		}
		
		@Override
		public void onGetRealTimeWeight(double weight, double allWeight) {
			if (mPresenter != null) {
				QNLogUtils.logAndWrite(TAG, "onGetRealTimeWeight:---" + weight);
				mPresenter.onGetRealTimeWeight(weight, allWeight);
			}
		}
		
		
		@Override
		public void onWriteModelData(UUID characteristicUUID, byte[] value) {
			// The decoder may pass a read-side or null characteristic, and initWriteUuid turns it
			// into the characteristic the delegate should write to.
			String uuid = initWriteUuid(characteristicUUID);
			if (delegate != null) {
				QNLogUtils.logAndWrite(TAG, "onWriteModelData---------:" + QNLogUtils.byte2hex(value) + "----------" + uuid);
				delegate.writeCharacteristicValue(serviceUuid, uuid, value);
			}
		}
		
		@Override
		public void onWriteBleData(UUID ibtUuid, byte[] value) {
			String uuid = initWriteUuid(ibtUuid);
			if (delegate != null) {
				QNLogUtils.logAndWrite(TAG, "onWriteBleData---------:" + QNLogUtils.byte2hex(value) + "----------" + uuid);
				delegate.writeCharacteristicValue(serviceUuid, uuid, value);
			}
		}
		
		@Override
		public void onWriteScaleData(UUID uuid, byte[] value) {
			String uuidString = initWriteUuid(uuid);
			if (delegate != null) {
				QNLogUtils.logAndWrite(TAG, "onWriteScaleData---------:" + QNLogUtils.byte2hex(value) + "----------" + uuidString);
				delegate.writeCharacteristicValue(serviceUuid, uuidString, value);
			}
		}
		
		// Model-write, battery and heart-rate results are delivered as LocalBroadcastManager
		// intents, so only receivers registered in this app process get them.
		@Override
		public void writeScaleModelSuccess() {// 写入设备类型成功后接口
			Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		
		@Override
		public void getWriteScaleModel(String mac, String internalModel) {// 返回按照 internalModel 写入设备类型的结果
			Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL");
			intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC", mac);
			intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL", internalModel);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		
		@Override
		public void onGetBatteryInfo(int percent) {
			Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
			intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", percent);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		
		@Override
		public void getStableWeightData(double weight) {
		
		}
		
		
		@Override
		public void readBattery(UUID serviceUUID) {
		}
		
		@Override
		public boolean isHoltek() {
			return QNBleProtocolHandler.this.isHoltek();
		}
		
		@Override
		public void isHeartRateScale(boolean isHeartRate) {
			Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
			intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", isHeartRate);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		
	};
	
	
	/**
	 * Reverses initWriteUuid's fixed pairs: ffe3, ffe4 and fff2 map back to ffe1, ffe2 and fff1.
	 * Any other value returns the BLE read characteristic when the BLE write UUID is set, and
	 * qnReadUuid otherwise.
	 */
	private String initReadUuid(String uuid) {
		switch (uuid) {
			case "0000ffe3-0000-1000-8000-00805f9b34fb":
				return "0000ffe1-0000-1000-8000-00805f9b34fb";
			
			case "0000ffe4-0000-1000-8000-00805f9b34fb":
				return "0000ffe2-0000-1000-8000-00805f9b34fb";
			
			case "0000fff2-0000-1000-8000-00805f9b34fb":
				return "0000fff1-0000-1000-8000-00805f9b34fb";
			
			default:
				if (qnBleWriteUuid != null) {
					return qnBleReadUuid.toString();
				} else {
					return qnReadUuid.toString();
				}
		}
	}
	
	/**
	 * Holtek services use the _1 read/write pair, while other services also get the separate BLE
	 * reader and writer UUIDs. The Holtek branch leaves qnBleReadUuid and qnBleWriteUuid
	 * untouched, so they stay null unless an earlier prepare on another service set them.
	 */
	private void initUuid() {
		qnBatteryUuid = BleConst.UUID_BATTERY_INFO_READER;
		
		if (isHoltek()) {
			qnReadUuid = BleConst.UUID_IBT_READ_1;
			qnWriteUuid = BleConst.UUID_IBT_WRITE_1;
		} else {
			qnReadUuid = BleConst.UUID_IBT_READ;
			qnWriteUuid = BleConst.UUID_IBT_WRITE;
			qnBleReadUuid = BleConst.UUID_IBT_BLE_READER;
			qnBleWriteUuid = BleConst.UUID_IBT_BLE_WRITER;
		}
	}
	
	/**
	 * A null UUID is first replaced by fff1 on a Holtek service or ffe1 otherwise, and then the
	 * fixed pairs apply. Example: on a non-Holtek service a null request becomes ffe1 and returns
	 * ffe3. An unlisted UUID returns qnBleWriteUuid after a non-Holtek prepare, or qnWriteUuid
	 * when that is null.
	 */
	private String initWriteUuid(UUID uuid) {
		
		if (uuid == null) {
			if (isHoltek()) {
				uuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
			} else {
				uuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
			}
		}
		
		switch (uuid.toString()) {
			case "0000ffe1-0000-1000-8000-00805f9b34fb":
				return "0000ffe3-0000-1000-8000-00805f9b34fb";
			
			case "0000ffe2-0000-1000-8000-00805f9b34fb":
				return "0000ffe4-0000-1000-8000-00805f9b34fb";
			
			case "0000fff1-0000-1000-8000-00805f9b34fb":
				return "0000fff2-0000-1000-8000-00805f9b34fb";
			
			default:
				if (qnBleWriteUuid != null) {
					return qnBleWriteUuid.toString();
				} else {
					return qnWriteUuid.toString();
				}
		}
	}
	
	/**
	 * serviceUuid is parsed with UUID.fromString on every call, so it must already hold a valid
	 * UUID string set by prepare.
	 */
	private boolean isHoltek() {
		return (BleConst.UUID_IBT_SERVICES_1.equals(UUID.fromString(serviceUuid)));
	}
	
	/**
	 * The service UUID is only logged; decoding is keyed by the characteristic UUID alone, which
	 * must parse as a UUID.
	 */
	public void onGetBleData(String uuid, String characteristicUuid, byte[] value) {
		QNLogUtils.logAndWrite(TAG, QNLogUtils.byte2hex(value) + "----主服务id----" + uuid + "---特征值UUID------" + characteristicUuid);
		mDecoder.decode(UUID.fromString(characteristicUuid), value);
	}
	
	/**
	 * Call this once the service is known and before any write: it fixes serviceUuid, selects that
	 * service's characteristic UUIDs and marks the handler connected.
	 */
	public void prepare(String uuid) {
		serviceUuid = uuid;
		initUuid();
		mConnected = true;
	}
	
}
