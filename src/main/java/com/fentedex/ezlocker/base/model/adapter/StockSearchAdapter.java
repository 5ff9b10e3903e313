/*
 * Shows stock search results as rows of symbol and name, reusing the row view the list passes in
 * when there is one.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.Stock;

import java.util.List;

public class StockSearchAdapter extends BaseAdapter {
	
	private Context context;
	private List stocks;

	public StockSearchAdapter(Context context, List stocks) {
		this.context = context;
		this.stocks = stocks;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return stocks == null ? 0 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		// Click handlers get null and 0 here, so they have to index stocks themselves to find the
		// tapped stock.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows show the right stock because both text fields are rewritten on every bind.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_stock_search, null);
		}
		TextView textCode = (TextView)convertView.findViewById(R.id.text_code);
		TextView textName = (TextView)convertView.findViewById(R.id.text_name);
		Stock stock = (Stock)stocks.get(position);
		textCode.setText(stock.symbol);
		textName.setText(stock.name);		
		return convertView;
	}

}
