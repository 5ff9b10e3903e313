/*
 * Maps the numeric table ids used by both open helpers to new schema objects, returning a fresh
 * instance on every call. Ids 1, 3, 4 and 5 belong to the locker database and 2 to the city
 * database; any other id yields null.
 */
package com.fentedex.ezlocker.base.model.database;

public class TableFactory
{
  private static TableFactory instance = new TableFactory();

  public static TableFactory getInstance()
  {
    return instance;
  }

  private TableFactory()
  {
  }

  public TableSchema getTable(int tableId)
  {
    TableSchema localObject = null;
    switch (tableId)
    {
    case 1:
      localObject = createStockDao();
      break;
    case 2:
      localObject = createCityTable();
      break;
    case 3:
    	localObject = createRecordDao();
    	break;
    case 4:
    	localObject = createHeadlineDao();
    	break;
    case 5:
    	localObject = createIntruderInfoDao();
    	break;
    }

    return localObject;
  }

  private StockDao createStockDao()
  {
    return new StockDao();
  }

  private CityTable createCityTable() {
	return new CityTable();
	}
  
  /**
   * Id 3 produces a SwitchSettingDao.
   */
  private SwitchSettingDao createRecordDao(){
	return new SwitchSettingDao();  
  }
  private HeadlineDao createHeadlineDao(){
	return new HeadlineDao();  
  }
  private IntruderInfoDao createIntruderInfoDao(){
	return new IntruderInfoDao();  
  }
}
