/*
 * Downloads quote CSV text over HTTP and turns it into Stock beans wrapped in an ItemData result.
 * fetchText returns the body with each line ended by ";", which getStockQuote splits into rows
 * before splitting each row into columns by position. Both getters report status only through
 * response.code: 0 on success, 997 for no data (name lookup only), 998 on timeout and 999 on any
 * other exception, so neither throws.
 */
package com.fentedex.ezlocker.base.util;

import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.model.bean.Stock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class StockQuotes {

	// "http://finance.yahoo.com/d/quotes.csv?s=GOOG+GM+MSFT&f=sl1c1"
	// s:  股票代碼(ID) 
	// l1: 最近成交價  例如:148.90
	// c1: 價格變動   -7.50
	// n:  股票名稱
	// o:  開盤價
	// j1: 市值
	// h:  當日最高
	// k:  年度最高
	// g:  當日最低
	// j:  年度最低
	// v:  當日成交量
	// a2: 平均成交量
	// r:  本益比
	// d:  股息
	// p2: 價格變動百分比
	public static String fetchText(String quoteUrl) throws IOException {
		URL url = new URL(quoteUrl);
		HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		// Connecting may take up to 5 s and each read up to 10 s; a timeout surfaces as
		// SocketTimeoutException, which the getters map to code 998.
		urlConn.setConnectTimeout(5000);
		urlConn.setReadTimeout(10000);
		urlConn.setRequestMethod("GET");
		urlConn.setUseCaches(false);
		urlConn.setInstanceFollowRedirects(true);
		urlConn.connect();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "utf-8"));
		StringBuffer rst = new StringBuffer("");
		String line;
		// Every line, the last included, gets a trailing ";", so two lines "A,1" and "B,2" become
		// "A,1;B,2;"; String.split drops the final empty entry, leaving two rows.
		while ((line=reader.readLine())!=null) {	
			rst.append(line).append(";");
		}
		reader.close();
		urlConn.disconnect();
		return rst.toString();
	}
	
	public static ItemData getStockQuote(String stockIDs) {
		// stockIDs goes into the query as given, so callers pass the symbol list already in URL
		// form, such as several symbols joined with "+". The field list asks for exactly the 15
		// columns read below, in that order.
		String stockUrl = "http://finance.yahoo.com/d/quotes.csv?s=" + stockIDs
				+ "&f=sl1c1noj1hkgjva2rdp2";
		ItemData response = new ItemData();
		List<Stock> stockList = new ArrayList<Stock>();
		try {
			String result = fetchText(stockUrl);
			// An empty body still gives code 0 with an empty list, unlike getStockName, which
			// reports 997.
			if (result.length() > 0) {
				// 獲取行數
				String[] stocks = result.split(";");
				for (int i = 0; i < stocks.length; i++) {
					String[] col = stocks[i]
							.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"); // 匹配引号之外的','
					// A row with fewer than 15 columns throws ArrayIndexOutOfBoundsException,
					// which is caught as code 999 and discards the whole list.
					Stock data = new Stock();
					data.symbol = col[0].replace("\"", "");
					data.price = col[1];
					data.change = col[2];
					data.name = col[3].replace("\"", "");
					data.open = col[4];
					data.marketCap = col[5];
					data.high = col[6];
					data.yearHigh = col[7];
					data.low = col[8];
					data.yearLow = col[9];
					data.volume = col[10];
					data.avgVolume = col[11];
					data.ratio = col[12];
					data.dividendYield = col[13];
					// Only symbol, name and percent change are stripped of quotes; numeric fields
					// stay raw, including "N/A", which ItemViews handles.
					data.changePercent = col[14].replace("\"", "");
					stockList.add(data);
				}
			}
			response.code = 0;
			response.payload = stockList;
		} catch (SocketTimeoutException e) {
			response.code = 998;
			response.message = "connection time out";
		} catch (Exception e) {
			response.code = 999;
			response.message = "connection error";
		}
		return response;
	}
	
	
	// http://finance.yahoo.com/d/quotes.csv?s=^HSI&f=sn
	public static ItemData getStockName(String stockID) {
		String stockUrl = "http://finance.yahoo.com/d/quotes.csv?s=" + stockID + "&f=sn";
		ItemData response = new ItemData();
		try {
			String result = fetchText(stockUrl);
			if (result.length() > 0) {
				String[] col = result.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"); // 匹配引号之外的','
				// At least two columns are required; otherwise the lookup reports 997 "no_data"
				// with no payload.
				if (col.length > 1) {
					Stock data = new Stock();
					data.symbol = col[0].replace("\"", "");
					data.name = col[1].replace("\"", "");
					response.payload = data;
					response.code = 0;
				} else {
					response.code = 997;
					response.message = "no_data";
				}
			} else {
				response.code = 997;
				response.message = "no_data";
			}
		} catch (SocketTimeoutException e) {
			response.code = 998;
			response.message = "connection time out";
		} catch (Exception e) {
			response.code = 999;
			response.message = "connection error";
		}
		return response;
	}

}
