package com.fentedex.ezlocker.base.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.util.LocationApi;
import com.fentedex.ezlocker.base.util.StockQuotes;

public class NetWorkService extends IntentService {

    public NetWorkService() {
	super(NetWorkService.class.getName());
    }

    /**
     * Only started, never bound.
     */
    public IBinder onBind(Intent intent) {
	throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs on the worker thread. The "receiver" extra is required. Reply codes are 0, 2 and 3:
     * requests 1 and 2 both reply with 2. Unknown ids send nothing.
     */
    protected void onHandleIntent(Intent intent) {
	final ResultReceiver receiver = intent.getParcelableExtra("receiver");
	int requestType = intent.getIntExtra("requestId", -1);
	Bundle b = new Bundle();
	switch (requestType) {
	case 0:
	    b.putSerializable("response", LocationApi.queryWeather(this, intent.getStringExtra("countryCode"),intent.getStringExtra("state"),intent.getStringExtra("city")));
	    receiver.send(0, b);
	    break;
	case 1:
	case 2:
	    String codeStr = intent.getStringExtra("codeStr");
	    ItemData item = StockQuotes.getStockQuote(codeStr);
	    Bundle b1 = new Bundle();
	    b1.putSerializable("response", item);
	    receiver.send(2, b1);
	    break;
	case 3:
	    String stockCode = intent.getStringExtra("stockCode");
	    Log.e("stock", "servicestart-checkstock");
	    ItemData result = StockQuotes.getStockName(stockCode);
	    b.putSerializable("response", result);
	    receiver.send(3, b);
	    break;
	}

    }

}
