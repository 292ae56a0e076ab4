/*
 * Holds one id and name pair for a position or duty entry. It can be built from explicit values,
 * from the current row of a database cursor, or from a Parcel. writeToParcel writes id then name,
 * and the Parcel constructor reads them back in that same order, so a round trip restores both
 * fields; a field added to one side must be added to the other at the same position.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PositionDutyData implements Parcelable {

	private String m_strId;
	private String m_strName;

	public PositionDutyData() {
	}

	public PositionDutyData(String id, String name) {
		m_strId = id;
		m_strName = name;
	}

	@JsonIgnore
	public PositionDutyData(Cursor cusor) {
		// Reads the "dp_seq" and "dp_name" columns of the cursor's current row, so the caller must
		// move the cursor onto a row before constructing.
		m_strId = cusor.getString(cusor.getColumnIndex("dp_seq"));
		m_strName = cusor.getString(cusor.getColumnIndex("dp_name"));
	}

	public PositionDutyData(Parcel in) {
		m_strId = in.readString();
		m_strName = in.readString();
	}

	public void setId(String id) {
		m_strId = id;
	}

	public String getId() {
		return m_strId;
	}

	public void setName(String name) {
		m_strName = name;
	}

	public String getName() {
		return m_strName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strId);
		dest.writeString(m_strName);
	}

	public static final Creator<PositionDutyData> CREATOR = new Creator<PositionDutyData>() {

		@Override
		public PositionDutyData createFromParcel(Parcel source) {
			return new PositionDutyData(source);
		}

		@Override
		public PositionDutyData[] newArray(int size) {
			return new PositionDutyData[size];
		}
	};


}
