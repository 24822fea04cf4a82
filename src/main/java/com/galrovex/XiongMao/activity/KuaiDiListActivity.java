/*
 * Shows a fixed list of courier company names in an expandable list with a letter index at the
 * side, and returns the tapped name to the caller. onCreate wraps each name in a GoodMan and hands
 * the items to a PingyinAdapter subclass whose DataViewHolder binds and handles each row. It then
 * expands the groups and wires the index so that touching a letter selects the group whose key
 * matches it.
 */
package com.galrovex.XiongMao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.adapter.PingyinAdapter;
import com.galrovex.XiongMao.domain.GoodMan;
import com.galrovex.XiongMao.ui.FancyIndexer;

import java.util.ArrayList;
import java.util.List;

public class KuaiDiListActivity extends BaseActivity {

	@BindView(R.id.lv_content)
	ExpandableListView lv_content;
	@BindView(R.id.bar)
	FancyIndexer mFancyIndexer;

	private PingyinAdapter<GoodMan> adapter;


	/**
	 * Entries are used in this order, and a repeated name becomes a separate item each time it
	 * appears.
	 */
	public final String[] NAMES = new String[]{
			"圆通快递",
			"中通快递",
			"EMS经济快递",
			"EMS",
			"德邦快递",
			"凡宇快递",
			"联昊通",
			"全峰快递",
			"全一快递",
			"城市100",
			"广东EMS",
			"速尔",
			"燕文上海",
			"燕文深圳",
			"燕文义乌",
			"宅急送",
			"韵达快递",
			"天天快递",
			"佳吉快递",
			"百世物流",
			"联邦快递",
			"德邦快递",
			"华强快递",
			"中铁物流",
			"百世汇通",
			"中铁快运",
			"E速宝",
			"信丰物流",
			"顺丰速运",
			"申通快递",
			"龙邦速递",
			"天地华宇",
			"快捷速递",
			"邮政国内小包",
			"黑猫宅急送",
			"新邦物流",
			"卡行天下",
			"安能物流",
			"贝海国际速递",
			"佳吉快运",
			"能达速递",
			"增益速递",
			"邮政小包",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaidi_list);

		ButterKnife.bind(this);

		List<GoodMan> groups = new ArrayList<>();

		for (String name : NAMES) {
			groups.add(new GoodMan(name));
		}

		adapter = new PingyinAdapter<GoodMan>(lv_content, groups, R.layout.item_man) {
			@Override
			public String getItemName(GoodMan item) {
				return item.getName();
			}

			@Override
			public ViewHolder getViewHolder(GoodMan item) {
				return new DataViewHolder(item);
			}

			@Override
			public void onItemClick(GoodMan item, View v, int position) {
				// Shows the position followed by the name.
				Toast.makeText(v.getContext(), position + " " + item.getName(), Toast.LENGTH_SHORT).show();
			}

			class DataViewHolder extends ViewHolder implements View.OnClickListener {

				public TextView tv_name;

				public DataViewHolder(GoodMan item) {
					super(item);
				}

				/**
				 * Must run before show, because it assigns tv_name, which show writes to; it also
				 * makes the whole row the click target.
				 */
				@Override
				public ViewHolder getHolder(View v) {
					tv_name = (TextView) v.findViewById(R.id.tv_name);
					v.setOnClickListener(this);
					return this;
				}

				@Override
				public void show() {
					tv_name.setText(((GoodMan) getItem()).getName());
				}

				@Override
				public void onClick(View v) {

					// Returns the name under companyname with result code 101, the same key and
					// code CourierListActivity uses, but without a titles extra.
					Intent intent = new Intent();
					intent.putExtra("companyname", ((GoodMan) getItem()).getName());
					setResult(101, intent);
					finish();


				}
			}
		};

		adapter.expandGroup();
		// 设置右侧[A-Z]快速导航栏触摸监听
		mFancyIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
			// Compares case-insensitively against the adapter's group keys and does not stop at
			// the first hit, so the last matching index wins. E.g. touching "b" with keys A, B, C
			// selects group 1, while a letter with no group leaves the selection unchanged.
			@Override
			public void onTouchLetterChanged(String s) {
				int size = adapter.getKeyMapList().getTypes().size();
				for (int i = 0; i < size; i++) {
					String letter = adapter.getKeyMapList().getTypes().get(i);
					if (s.toUpperCase().equals(letter.toUpperCase())) {
						lv_content.setSelectedGroup(i);
					}
				}
			}
		});
	}


}
