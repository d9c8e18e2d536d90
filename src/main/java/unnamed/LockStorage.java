/*
 * Keeps the highest reached level as a single int in a record store named lock. saveLock raises
 * the in-memory value only when the argument is larger, then writes it to record 1, adding that
 * record if the store is empty. loadLock reads record 1 if it exists and clamps the result to
 * 1..25. Errors are printed and swallowed, and the store is closed in finally.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class LockStorage {

	public LockStorage() {

	}

	public void saveLock(int role) {
		// A lower value never replaces a higher one; with lockLevel 5, saveLock(3) still writes 5.
		if( lockLevel< role){
			lockLevel = role;
		}
		// 先判断数据。然后打开相应的路径。然后开始存储
		RecordStore recordStore = null;
		try {
			// 打开或创建记录存储.
			recordStore = RecordStore.openRecordStore("lock", true);
			// 创建数据流.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建数据输出流.
			DataOutputStream dos = new DataOutputStream(baos);
			// 将工作的当前关卡写入.
			dos.writeInt(lockLevel);
			System.out.println(new StringBuffer().append("lock is").append(lockLevel).toString());
			byte[] data = baos.toByteArray();
			// RMS record IDs start at 1, so the first record added is the one that setRecord(1,
			// ...) updates later.
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, data, 0, data.length);
			} else {
				recordStore.addRecord(data, 0, data.length);
			}
			baos.close();
		} catch (Exception e) {
			System.out.println("Can't save Role RMS");
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}

	}

	private int lockLevel;


	/**
	 * 读取通关进度，默认从1开始。 同时，修正不合理的记录（如小于1，或大于25的记录）
	 */
	public int loadLock() {
		// 尝试读取工作关卡
		RecordStore recordStore = null;
		try {
			// 打开或创建记录存储.
			recordStore = RecordStore.openRecordStore("lock", true);
			// 判断是否有记录.
			if (recordStore.getNumRecords() > 0) {

				// 创建数据读取流.
				ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
				// 创建数据输入流.
				DataInputStream dis = new DataInputStream(bais);
				// 读取数据.
				lockLevel = dis.readInt();
				System.out.println(new StringBuffer().append("lock is").append(lockLevel).toString());
				// 关闭数据流.
				dis.close();
				bais.close();
			}
		} catch (Exception e) {
			System.out.println("Can't load Role RMS");
		} finally {
			// 关闭记录存储.
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
		// 修正不合理的进度数据.
		if (lockLevel <= 1) {
			lockLevel = 1;
		}
		if (lockLevel >= 25) {
			lockLevel = 25;
		}

		return lockLevel;
	}
}
