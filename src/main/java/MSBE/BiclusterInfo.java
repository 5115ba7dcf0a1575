/*
 * Holds one bicluster, first as boolean row and column masks with counts and similarity totals,
 * later as sorted 0-based index lists. The drivers get it from LongMatrix.MSB, call extend while
 * the masks exist, then convertExp. compareTo orders entries by cell count, and filter or
 * filterOneRow then mark overlapping entries through is_filtered.
 */
package MSBE;

public class BiclusterInfo implements Comparable {
	int bi_row;
	int bi_col;
	/**
	 * Cell count bi_row * bi_col, the key compareTo sorts on.
	 */
	int size;
	boolean select_row[];
	boolean select_col[];
	/**
	 * Filled by convertExp in ascending order; both filters count shared indices in one merged
	 * pass that needs that order.
	 */
	int row_list[];
	int col_list[];
	int ref_gene, ref_col;
	
	double min_sim, sum_sim, avg_sim;
	boolean is_filtered;

	public BiclusterInfo() {
	}

	//It initiates the BiclusterInfo object. When fullSelect is false, the counters and similarities are reset.
	public BiclusterInfo(int geneNum, int condNum, boolean fullSelect) {
		select_row = new boolean[geneNum];
		select_col = new boolean[condNum];
		is_filtered = false;
		
		if (fullSelect) {
			for (int i = 0; i < geneNum; ++i)
				select_row[i] = true;
			
			for (int i = 0; i < condNum; ++i)
				select_col[i] = true;
		}
		else {
			for (int i = 0; i < geneNum; ++i)
				select_row[i] = false;
			
			for (int i = 0; i < condNum; ++i)
				select_col[i] = false;
			
			bi_row = 0;
			bi_col = 0;
			size = 0;
			min_sim = 0;
			sum_sim = 0;
			avg_sim = 0;
		}
	}
	
	//sort the bicluster info so that larger bicluster appears first
	public int compareTo(Object o) {
		BiclusterInfo bi = (BiclusterInfo)o;
		
		if (this.size > bi.size)
			return -1;
		
		if (this.size < bi.size)
			return 1;
		
		return 0;
	}
	
	//extend the bicluster from a large MSB
	public void extend(LongMatrix matrix, double gamma) {
		// Similarities are stored as fractions of thresh_dist; multiplying converts gamma and the
		// totals to the matrix's long units, e.g. gamma 0.8 with thresh_dist 1000 gives 800.
		long thresh = Math.round(gamma * matrix.thresh_dist);
		long rowSum[] = new long[matrix.row];
		
    	for (int i = 0; i < matrix.row; ++i) {
    		rowSum[i] = 0;
    		for (int j = 0; j < matrix.col; ++j)
    			if (select_col[j])
    				rowSum[i] += matrix.data[i][j];
    	}

		long sum = Math.round(sum_sim * matrix.thresh_dist);
		long min = Math.round(min_sim * matrix.thresh_dist);
		
		// A row joins when its integer-divided mean over the selected columns exceeds thresh: with
		// bi_col 4 and thresh 800, a sum of 3300 gives 825 and joins, while 3200 gives 800 and
		// does not. Rows that are already selected are skipped so they are not counted twice.
		if (bi_col > 0) {
			for (int i = 0; i < matrix.row; ++i) {
				if (rowSum[i] / bi_col <= thresh)
					continue;
				
				if (!select_row[i]) {
					select_row[i] = true;
					bi_row++;
					sum += rowSum[i];
					if (rowSum[i] < min)
						min = rowSum[i];
				}
			}
       		size = bi_row * bi_col;
       		sum_sim = sum / (double)matrix.thresh_dist;
       		min_sim = min / (double)matrix.thresh_dist;
       		avg_sim = sum_sim / size;
       	}
       	else {
			size = 0;
			sum_sim = 0;
			min_sim = 0;
			avg_sim = 0;
		}
	}
	
	//convert the boolean select_row and select_col to integer array format
	public void convertExp() {
		// Must run after extend, since it releases the masks that extend reads. bi_row and bi_col
		// must match the true counts in the masks. With an empty side, both counts become 0 and
		// the lists stay null.
		if (bi_row == 0 || bi_col == 0) {
			bi_row = 0;
			bi_col = 0;
			return;
		}
		
		row_list = new int[bi_row];
		col_list = new int[bi_col];
		
		int k = 0;
		for (int i = 0; i < select_row.length; ++i) {
			if (select_row[i]) {
				row_list[k] = i;
				k++;
			}
		}
		
		k = 0;
		for (int i = 0; i < select_col.length; ++i) {
			if (select_col[i]) {
				col_list[k] = i;
				k++;
			}
		}
		
		select_row = null;
		select_col = null;
	}
	
	//filter bicluster info in infoList, when a later one shares at least thresh of its columns with an earlier one
	public static void filterOneRow(BiclusterInfo infoList[], double thresh) {
		// Unlike filter, this clears every flag first.
		for (int i = 0; i < infoList.length; ++i)
			infoList[i].is_filtered = false;
		
		for (int i = 0; i < infoList.length; ++i) {
			if (infoList[i].is_filtered)
				continue;
				
			for (int j = i + 1; j < infoList.length; ++j) {
				if (infoList[j].is_filtered)
					continue;

				float ratio;
				int k, k1;
				
				k = k1 = 0;
				int n = 0;
				while (k < infoList[i].bi_col && k1 < infoList[j].bi_col) {
					if (infoList[i].col_list[k] == infoList[j].col_list[k1]) {
						n++;
						k++;
						k1++;
						continue;
					}
					
					if (infoList[i].col_list[k] < infoList[j].col_list[k1])
						k++;
					else
						k1++;
				}
				
				// Share of j's columns also found in i: {1,3,5,7} against {3,7,9} gives n = 2 and
				// ratio 2/3. A j with no columns gives NaN, which never passes the test.
				ratio = n / (float)infoList[j].bi_col;
				
				if (ratio >= thresh)
					infoList[j].is_filtered = true;
			}
		}
				
	}
	
	//filter bicluster info in infoList, when a later one shares at least thresh of its cells (rows and columns) with an earlier one
	public static void filter(BiclusterInfo infoList[], double thresh) {
		// Flags set before the call are kept, and flagged entries are never compared, so
		// placeholders with null lists are not read.
		for (int i = 0; i < infoList.length; ++i) {
			if (infoList[i].is_filtered)
				continue;
				
			for (int j = i + 1; j < infoList.length; ++j) {
				if (infoList[j].is_filtered)
					continue;

				float ratio;
				int k, k1;
				
				k = k1 = 0;
				int r_num = 0;
				while (k < infoList[i].bi_row && k1 < infoList[j].bi_row) {
					if (infoList[i].row_list[k] == infoList[j].row_list[k1]) {
						r_num++;
						k++;
						k1++;
						continue;
					}
					
					if (infoList[i].row_list[k] < infoList[j].row_list[k1])
						k++;
					else
						k1++;
				}
				
				k = k1 = 0;
				int c_num = 0;
				while (k < infoList[i].bi_col && k1 < infoList[j].bi_col) {
					if (infoList[i].col_list[k] == infoList[j].col_list[k1]) {
						c_num++;
						k++;
						k1++;
						continue;
					}
					
					if (infoList[i].col_list[k] < infoList[j].col_list[k1])
						k++;
					else
						k1++;
				}
				
				// Shared cells over j's cells: a j of 4 rows by 5 columns that shares 2 rows and 3
				// columns gives 6/20 = 0.3, which passes a threshold of 0.25.
				long size = r_num * c_num;
				ratio = size / ((float)infoList[j].bi_row * infoList[j].bi_col);
				
				if (ratio >= thresh)
					infoList[j].is_filtered = true;
			}
		}
				
	}
}
