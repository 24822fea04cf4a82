package com.galrovex.XiongMao.CourierList.data;

import com.galrovex.XiongMao.CourierList.model.CompanyItem;
import com.galrovex.XiongMao.CourierList.widget.ContactItemInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourierData {
	/**
	 * Parses the express.jsp reply, a JSON array of {"com":..,"name":..}, into CompanyItems sorted by
	 * pinyin. A reply that is no such array gives an empty list.
	 */
	public static List<ContactItemInterface> getSampleContactList(String reply) {
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		try {
			JSONArray array = new JSONArray(reply.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj == null || obj.optString("name").length() == 0) {
					continue; // skip entries that are no courier
				}
				list.add(new CompanyItem(obj.optString("com"), obj.optString("name")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<ContactItemInterface>();
		}
		Collections.sort(list, new Comparator<ContactItemInterface>() {
			@Override
			public int compare(ContactItemInterface a, ContactItemInterface b) {
				return a.getItemForIndex().compareTo(b.getItemForIndex());
			}
		});
		return list;
	}
}
