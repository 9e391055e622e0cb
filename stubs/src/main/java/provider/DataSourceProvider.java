// Stand-in for media3's DefaultHlsDataSourceFactory: the data source that HLS loads through.
package provider;

import datasource.FormatHolder;

public class DataSourceProvider {

    public final FormatHolder dataSource;

    public DataSourceProvider(FormatHolder dataSource) {
        this.dataSource = dataSource;
    }
}
