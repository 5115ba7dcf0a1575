package MSBE;

//the integer matrix the biclustering works in: expression values, distances or similarities
public class LongMatrix {
	//values are multiplied by this and rounded, so three decimals are kept
	static final double precision = 1000.0;
	
	int row;
	int col;
	long data[][];
	String info[][];
	long thresh_dist;

	public LongMatrix(DoubleMatrix matrix) {
		this(matrix.row, matrix.col, matrix.info);
		
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j)
				data[i][j] = Math.round(matrix.data[i][j] * precision);
	}

	//a zero matrix of the given shape
	public LongMatrix(int row, int col, String info[][]) {
		this.row = row;
		this.col = col;
		this.info = info;
		data = new long[row][col];
	}

	//dest = each value minus the value of the reference row g in its column
	public void minusRefRow(LongMatrix dest, int g) {
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j)
				dest.data[i][j] = data[i][j] - data[g][j];
	}

	//dest = distance of each value to the value of the reference column c in its row
	public void getRefColDistance(LongMatrix dest, int c) {
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j)
				dest.data[i][j] = Math.abs(data[i][j] - data[i][c]);
	}

	//dest = distance of each value to the value of the reference row g in its column
	public void getRefRowDistance(LongMatrix dest, int g) {
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j)
				dest.data[i][j] = Math.abs(data[i][j] - data[g][j]);
	}

	//turn this distance matrix into similarities scaled by thresh_dist: alpha sets the threshold, beta the penalty
	public void getSimilarity(LongMatrix dest, double alpha, double beta) {
		long sum = 0;
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j)
				sum += data[i][j];
		
		// The threshold is alpha times the mean distance, and at least 1.
		dest.thresh_dist = Math.max(1, Math.round(alpha * sum / ((double)row * col)));
		long penalty = Math.round(beta * dest.thresh_dist);
		
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j) {
				if (data[i][j] <= dest.thresh_dist)
					dest.data[i][j] = dest.thresh_dist - data[i][j];
				else
					dest.data[i][j] = -penalty;
			}
	}

	//maximum similarity bicluster: drop the row or column of lowest average until all reach gamma
	public BiclusterInfo MSB(double gamma) {
		BiclusterInfo bi = new BiclusterInfo(row, col, true);
		long thresh = Math.round(gamma * thresh_dist);
		long rowSum[] = new long[row];
		long colSum[] = new long[col];
		
		for (int i = 0; i < row; ++i)
			for (int j = 0; j < col; ++j) {
				rowSum[i] += data[i][j];
				colSum[j] += data[i][j];
			}
		
		bi.bi_row = row;
		bi.bi_col = col;
		
		while (bi.bi_row > 0 && bi.bi_col > 0) {
			// On a tie the first found goes: rows before columns, lower index first.
			int min_ind = -1;
			boolean min_is_row = true;
			double min_avg = 0;
			
			for (int i = 0; i < row; ++i)
				if (bi.select_row[i] && (min_ind < 0 || rowSum[i] / (double)bi.bi_col < min_avg)) {
					min_ind = i;
					min_avg = rowSum[i] / (double)bi.bi_col;
				}
			
			for (int j = 0; j < col; ++j)
				if (bi.select_col[j] && colSum[j] / (double)bi.bi_row < min_avg) {
					min_ind = j;
					min_is_row = false;
					min_avg = colSum[j] / (double)bi.bi_row;
				}
			
			if (min_avg >= thresh)
				break;
			
			// Only the sums that the removed row or column took part in change.
			if (min_is_row) {
				bi.select_row[min_ind] = false;
				bi.bi_row--;
				for (int j = 0; j < col; ++j)
					colSum[j] -= data[min_ind][j];
			}
			else {
				bi.select_col[min_ind] = false;
				bi.bi_col--;
				for (int i = 0; i < row; ++i)
					rowSum[i] -= data[i][min_ind];
			}
		}
		
		long sum = 0;
		long min = Long.MAX_VALUE;
		for (int i = 0; i < row; ++i)
			if (bi.select_row[i]) {
				sum += rowSum[i];
				min = Math.min(min, rowSum[i]);
			}
		
		for (int j = 0; j < col; ++j)
			if (bi.select_col[j])
				min = Math.min(min, colSum[j]);
		
		// sum_sim and min_sim are held divided by thresh_dist, as extend reads them.
		bi.size = bi.bi_row * bi.bi_col;
		bi.sum_sim = sum / (double)thresh_dist;
		bi.min_sim = min / (double)thresh_dist;
		bi.avg_sim = bi.size > 0 ? bi.sum_sim / bi.size : 0;
		
		return bi;
	}
}
