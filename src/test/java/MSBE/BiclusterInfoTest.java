/*
 * Checks BiclusterInfo on small hand-built cases: extend growing a selection, convertExp listing
 * selected indices, and filter and filterOneRow marking overlaps. The bicluster helper sets the
 * index lists and counts directly, so filter cases need no matrix.
 */
package MSBE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BiclusterInfoTest {
	static BiclusterInfo bicluster(int row_list[], int col_list[]) {
		BiclusterInfo bi = new BiclusterInfo();
		bi.row_list = row_list;
		bi.col_list = col_list;
		bi.bi_row = row_list.length;
		bi.bi_col = col_list.length;
		return bi;
	}

	@Test
	public void extendAddsRowsAboveGammaOnly() {
		// Rows 0 and 1 on columns 0 and 1 hold 40, so over thresh_dist 10 sum_sim is 4, and a row
		// sum of 20 gives min_sim 2; the assertions expect row 2 (8 and 6, adding 1.4) to join and
		// row 3 (4 and 4) to stay out, so 5.4 over 6 cells averages 0.9.
		LongMatrix m = MatrixTest.matrix(10, new long[][] {{10, 10, 0}, {10, 10, 0}, {8, 6, -10}, {4, 4, 10}});
		BiclusterInfo bi = new BiclusterInfo(4, 3, true);
		bi.select_row[2] = bi.select_row[3] = bi.select_col[2] = false;
		bi.bi_row = bi.bi_col = 2;
		bi.sum_sim = 4;
		bi.min_sim = 2;

		bi.extend(m, 0.5);
		assertArrayEquals(new boolean[] {true, true, true, false}, bi.select_row);
		assertEquals(6, bi.size);
		assertEquals(5.4, bi.sum_sim, 1e-9);
		assertEquals(1.4, bi.min_sim, 1e-9);
		assertEquals(0.9, bi.avg_sim, 1e-9);
	}

	@Test
	public void emptySelectionListsOnlyTheChosenRowsAndColumns() {
		// With nothing selected at the start, only the entries set true here should reach the
		// lists.
		BiclusterInfo bi = new BiclusterInfo(4, 3, false);
		bi.select_row[2] = bi.select_col[1] = true;
		bi.bi_row = bi.bi_col = 1;

		bi.convertExp();
		assertArrayEquals(new int[] {2}, bi.row_list);
		assertArrayEquals(new int[] {1}, bi.col_list);
	}

	@Test
	public void filtersMarkTheLaterOverlappingEntry() {
		BiclusterInfo list[] = {
			bicluster(new int[] {0, 1, 2, 3}, new int[] {0, 1, 2, 3}),
			bicluster(new int[] {2, 3}, new int[] {2, 3, 4}),
			bicluster(new int[] {10, 11}, new int[] {0, 1})};

		// cells: the second shares 4 of its 6, the third shares none
		BiclusterInfo.filter(list, 0.25);
		assertEquals(false, list[0].is_filtered);
		assertEquals(true, list[1].is_filtered);
		assertEquals(false, list[2].is_filtered);

		// columns only: the third shares both of its columns with the first
		BiclusterInfo.filterOneRow(list, 0.25);
		assertEquals(false, list[0].is_filtered);
		assertEquals(true, list[1].is_filtered);
		assertEquals(true, list[2].is_filtered);
	}
}
