/*
 * Lists the user's stocks through an ArrayAdapter, each row showing symbol, name, a delete button
 * and a move handle drawn as font icons. ArrayAdapter is built on the same List object kept in
 * stocks, so remove() in the delete handler changes the list getView reads. The delete handler
 * drops the stock from the adapter first, then asks the controller to remove it from stored
 * settings.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.List;

public class StockSettingAdapter extends ArrayAdapter {
	private FontIconDrawable iconDrawable;
	private Context context;
	private List stocks;
	DataRemoteService controller;

	public StockSettingAdapter(Context context, List stockList, DataRemoteService controller) {
		// Resource id 0 is passed because getView is overridden and inflates its own layout.
		super(context, 0, stockList);
		this.context = context;
		this.stocks = stockList;
		this.controller = controller;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced on every bind, so each row is inflated fresh.
		convertView = LayoutInflater.from(context).inflate(R.layout.stock_setting_item, null);
		TextView textCode = (TextView) convertView.findViewById(R.id.stock_code);
		TextView textName = (TextView) convertView.findViewById(R.id.stock_name);
		final Stock stock = (Stock) stocks.get(position);
		textCode.setText(stock.symbol);
		textName.setText(stock.name);
		// Both icons are rebuilt on every bind; iconDrawable is reused only as a scratch variable.
		iconDrawable = FontIconDrawable.inflate(context, R.xml.cha_icon);
		iconDrawable.setIconColor(Color.parseColor("#E94547"));
		iconDrawable.setIconSize(24.0F);
		((ImageView) convertView.findViewById(R.id.stock_img_delete)).setImageDrawable(iconDrawable);
		iconDrawable = FontIconDrawable.inflate(context, R.xml.move_icon);
		iconDrawable.setIconColor(Color.parseColor("#B4B7B9"));
		iconDrawable.setIconSize(24.0F);
		((ImageView) convertView.findViewById(R.id.stock_move_img)).setImageDrawable(iconDrawable);
		convertView.findViewById(R.id.stock_delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// stock is the one captured at bind time; ArrayAdapter removes it by equals.
				remove(stock);
				try {
					// If this fails, the row is already gone from the list while the stored list
					// may keep it; the error is only logged.
					controller.removeStock(stock);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
}
