/*
 * Lets the user find a stock and add it to the list kept by the bound remote service. Symbols and
 * names are read from a bundled asset into a map. Once the service connects, the saved stocks are
 * fetched and the views are wired. After that, typing filters the map locally, the search button
 * asks a ServiceRequester for an online lookup, and tapping a row adds that stock. A successful
 * add sets result code 1 and closes the screen. The result list is one ArrayList shared with the
 * adapter, so every change clears or appends to it in place and then notifies the adapter.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.ServiceRequester;
import com.fentedex.ezlocker.base.model.adapter.StockSearchAdapter;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.service.EZRemoteService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockSearchActivity extends BaseActivity {
    /**
     * Null before the service connects and again after a disconnect; each use checks it first.
     */
    DataRemoteService               remoteService;

    /**
     * Set when an online lookup starts and cleared in both callbacks. While it is true the search
     * button does nothing, so button taps start only one request at a time.
     */
    boolean                         searchPending     = false;

    /**
     * Asset stocks keyed by upper-cased symbol; a later line with the same symbol replaces the
     * earlier entry.
     */
    Map                             stockMap;

    /**
     * Stocks already saved in the service, used to reject duplicates. It stays null if the fetch
     * on connect failed.
     */
    private List                    remoteStocks;

    /**
     * This same list instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    List                            searchResults;

    StockSearchAdapter              resultAdapter;

    /**
     * Passed to setResult after an add; StockSettingActivity reloads its list when it receives 1.
     */
    private int                     resultCode        = 1;

    private EditText                searchEdit;

    private TextView                searchButton;

    private ListView                resultList;

    private ServiceRequester        requester;

    private ServiceConnection       serviceConnection = new ServiceConnection() {
                                                          public void onServiceConnected(ComponentName componentName, IBinder service) {
                                                              remoteService = LockerRemoteServiceStub.asInterface(service);
                                                              // The order matters: the saved stocks are fetched
                                                              // before the views are wired, so duplicate checks
                                                              // have data as soon as the user can act. Until this
                                                              // runs, the edit text, button and list have no
                                                              // listeners.
                                                              initLanguage();
                                                              postBaseData();
                                                          }

                                                          public void onServiceDisconnected(ComponentName componentName) {
                                                              remoteService = null;
                                                          }
                                                      };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocksearch);

        searchResults = new ArrayList();
        stockMap = new HashMap();

        try {
            // A line with no ':' throws on data[1], and the catch then ends loading while keeping
            // the lines read so far. An IO error leaves the map partly or wholly empty, and the
            // screen still opens.
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets()
                    .open("stock.txt")));
            String line;

            // Each line is SYMBOL:name
            while ((line = br.readLine()) != null) {
                Stock stock = new Stock();
                String[] data = line.split(":");
                // Symbols are upper-cased so they match the upper-cased query in the text watcher;
                // names keep their case and are compared lower-cased there.
                stock.symbol = data[0].toUpperCase();
                stock.name = data[1];
                stockMap.put(stock.symbol, stock);
            }

            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent remoteIntent = new Intent(StockSearchActivity.this, EZRemoteService.class);
        requester = new ServiceRequester(StockSearchActivity.this);
        bindService(remoteIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        // remoteService is null both before connection and after a disconnect, and in either case
        // unbinding is skipped.
        if (remoteService != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Loads the stocks already saved in the service into remoteStocks. If the call throws, the
     * field keeps its previous value, which is null on the first connect.
     */
    final void initLanguage() {

        try {
            if (remoteService != null) {
                remoteStocks = remoteService.getStocks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void postBaseData() {
        searchEdit = (EditText) findViewById(R.id.edittext);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is the local filter. The exact symbol match comes first, then any stock
                // whose symbol contains the upper-cased text or whose name contains the
                // lower-cased text, up to 15 rows. For example, typing 'ibm' adds key IBM first,
                // and the contains check stops it being added twice. An empty box matches every
                // stock, so the first 15 in HashMap order are shown.
                searchResults.clear();

                if (stockMap.containsKey(editable.toString().toUpperCase())) {
                    Stock stock = (Stock) stockMap.get(editable.toString().toUpperCase());
                    searchResults.add(stock);
                }

                Set<String> keys = stockMap.keySet();

                for (String k : keys) {
                    Stock stock = (Stock) stockMap.get(k);
                    if (stock.symbol.contains(editable.toString().toUpperCase())
                            || stock.name.toLowerCase().contains(editable.toString().toLowerCase())) {
                        if (!searchResults.contains(stock)) {
                            searchResults.add(stock);
                            if (searchResults.size() == 15) {
                                break;
                            }
                        }
                    }
                }
                resultAdapter.notifyDataSetChanged();
            }
        });

        searchButton = (TextView) findViewById(R.id.text_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchPending) {
                    performSearch();
                }
            }
        });
        resultList = (ListView) findViewById(R.id.stock_list_view);
        resultAdapter = new StockSearchAdapter(StockSearchActivity.this, searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes searchResults directly, including the not-found placeholder
                // row, which addStock ignores.
                addStock((Stock) searchResults.get(i));
            }
        });

    }

    /**
     * Runs the online lookup. Results are cleared and the keyboard hidden first. The text must
     * then be non-empty, match the pattern, and not equal an already saved symbol. The pattern
     * admits only letters, '^' and ',', so 'aapl' passes while 'aapl 1' and 'brk.b' fail.
     */
    final void performSearch() {
        searchResults.clear();
        resultAdapter.notifyDataSetChanged();
        hideKeyboard();
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            Toast.makeText(StockSearchActivity.this,
                    getString(R.string.stock_search_toast),
                    Toast.LENGTH_LONG).show();
        } else if (!searchEdit.getText().toString().matches("[\\^,a-z,A-Z]+")) {
            Toast.makeText(StockSearchActivity.this,
                    getString(R.string.stock_toast_unmatch),
                    Toast.LENGTH_LONG).show();
        } else {
            boolean added = false;
            if (remoteStocks != null && remoteStocks.size() > 0) {
                for (int i = 0; i < remoteStocks.size(); i++) {
                    Stock entry = (Stock) remoteStocks.get(i);

                    // Because the pattern allows no whitespace, trim changes nothing here. The
                    // comparison ignores case, so 'aapl' matches a saved 'AAPL'.
                    if (entry.symbol.equalsIgnoreCase(searchEdit.getText()
                            .toString()
                            .trim())) {
                        added = true;
                        break;
                    }


                }
            }


            if (added) {
                Toast.makeText(StockSearchActivity.this,
                        getString(R.string.stock_toast_same),
                        Toast.LENGTH_LONG).show();

            } else {
                // Set before the request so further taps are ignored until a callback clears it.
                // The loading layout shown here is hidden again in both callbacks.
                searchPending = true;
                Toast.makeText(StockSearchActivity.this,
                        getString(R.string.stock_toast_wait),
                        Toast.LENGTH_LONG).show();
                findViewById(R.id.loading_layout_stocksearch).setVisibility(View.VISIBLE);
                String mSymbols = searchEdit.getText().toString().trim();
                // NASDAQ is looked up by its index symbol
                if (mSymbols.equalsIgnoreCase("NASDAQ")) {
                    mSymbols = "^IXIC";
                }
                requester.requestStock(mSymbols, new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                showStockResult((Stock) data);
                            }

                            public void showStockResult(Stock stock) {
                                searchPending = false;
                                // A null name, or a name equal to 'N/A;' in any case, is treated
                                // as not found. A placeholder row is then added whose symbol and
                                // name are the not-found and unmatch strings. Otherwise a new
                                // Stock is added with the symbol upper-cased and every ';' removed
                                // from the name, so 'Apple Inc.;' becomes 'Apple Inc.'.
                                if (stock.name == null || "N/A;".equalsIgnoreCase(stock.name)) {
                                    findViewById(R.id.loading_layout_stocksearch).setVisibility(
                                            View.GONE);
                                    findViewById(R.id.stock_list_view).setVisibility(View.VISIBLE);
                                    Stock result = new Stock();
                                    result.symbol = getString(R.string.stock_toast_not_find);
                                    result.name = getString(R.string.stock_toast_unmatch);
                                    searchResults.add(result);
                                    resultAdapter.notifyDataSetChanged();

                                } else {
                                    Stock stockObject = new Stock();
                                    stockObject.symbol = stock.symbol.toUpperCase();
                                    stockObject.name = stock.name.replace(";", "");

                                    findViewById(R.id.loading_layout_stocksearch).setVisibility(
                                            View.GONE);
                                    findViewById(R.id.stock_list_view).setVisibility(View.VISIBLE);
                                    searchResults.add(stockObject);
                                    resultAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String error) {
                                searchPending = false;
                                findViewById(R.id.loading_layout_stocksearch).setVisibility(
                                        View.GONE);
                                // On failure the list is hidden, except that not-found shows the
                                // placeholder row; the next successful lookup makes it visible again.
                                findViewById(R.id.stock_list_view).setVisibility(View.GONE);
                                // Error code 997 gets the same placeholder row as a not-found
                                // result, and 998 shows the timeout toast. Any other code shows
                                // the generic connection-error toast.
                                if (errorCode == 997) {
                                    findViewById(R.id.stock_list_view).setVisibility(View.VISIBLE);
                                    Stock result = new Stock();
                                    result.symbol = getString(R.string.stock_toast_not_find);
                                    result.name = getString(R.string.stock_toast_unmatch);
                                    searchResults.add(result);
                                    resultAdapter.notifyDataSetChanged();
                                } else if (errorCode == 998) {
                                    Toast.makeText(StockSearchActivity.this, getString
                                            (R.string.connection_time_out), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(StockSearchActivity.this, getString
                                            (R.string.connection_error), Toast.LENGTH_LONG).show();
                                }
                            }

                        }

                );


            }

        }


    }

    /**
     * Adds the chosen row to the service and closes with resultCode. A symbol already saved,
     * compared ignoring case, only shows a toast. The placeholder row, recognised by its symbol
     * equalling the not-found string, does nothing. If the service is gone or addStock throws, the
     * screen still sets the result and finishes.
     */
    private void addStock(Stock stockObject) {
        boolean added = false;
        if (remoteStocks != null && remoteStocks.size() > 0) {
            for (int i = 0; i < remoteStocks.size(); i++) {
                Stock entry = (Stock) remoteStocks.get(i);
                if (entry.symbol.equalsIgnoreCase(stockObject.symbol)) {
                    added = true;
                    break;
                }


            }
        }

        if (added) {
            Toast.makeText(StockSearchActivity.this,
                    getString(R.string.stock_toast_same),
                    Toast.LENGTH_LONG).show();
        } else {
            if (!getString(R.string.stock_toast_not_find).equals(stockObject.symbol)) {
                if (remoteService != null) {
                    try {
                        remoteService.addStock(stockObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view or no
     * token it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && (getCurrentFocus() != null)) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
