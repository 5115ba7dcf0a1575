/*
 * Covers reading a delimited file into DoubleMatrix, scaling it into LongMatrix, then
 * getSimilarity and MSB; the matrix helper wraps given longs with a chosen thresh_dist so each
 * step is checked alone.
 */
package MSBE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatrixTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static LongMatrix matrix(long thresh_dist, long data[][]) {
		LongMatrix m = new LongMatrix(data.length, data[0].length, null);
		m.data = data;
		m.thresh_dist = thresh_dist;
		return m;
	}

	@Test
	public void readDataSkipsHeaderLineAndNameColumn() throws Exception {
		File f = tmp.newFile("m.txt");
		Files.write(f.toPath(), "id\tA\tB\ng1\t1.5\t-2\ng2\t0.0004\t3\n".getBytes());
		DoubleMatrix d = new DoubleMatrix();
		d.readData(f.getPath(), 1, 1, -1, -1, 0, 0, '\t');
		assertEquals(2, d.row);
		assertEquals(2, d.col);
		assertArrayEquals(new String[] {"g1", "g2"}, d.info[0]);
		assertArrayEquals(new String[] {"A", "B"}, d.info[1]);
		// values keep three decimals once scaled
		LongMatrix m = new LongMatrix(d);
		assertArrayEquals(new long[] {1500, -2000}, m.data[0]);
		assertArrayEquals(new long[] {0, 3000}, m.data[1]);
	}

	@Test
	public void similarityScoresNearCellsAndPenalisesFarOnes() {
		LongMatrix dist = matrix(0, new long[][] {{0, 100, 200, 500}});
		LongMatrix sim = new LongMatrix(1, 4, null);
		// Distances sum to 800 with mean 200, so alpha 1 gives threshold 200 and beta 0.5 a
		// penalty of 100; cells at or under 200 score 200 minus their distance, and 500 scores
		// -100.
		dist.getSimilarity(sim, 1.0, 0.5);
		assertEquals(200, sim.thresh_dist);
		assertArrayEquals(new long[] {200, 100, 0, -100}, sim.data[0]);

		// all distances zero: the threshold is kept at 1
		matrix(0, new long[][] {{0, 0}}).getSimilarity(sim, 1.0, 0.5);
		assertEquals(1, sim.thresh_dist);
	}

	@Test
	public void msbStopsOnceEveryRowAndColumnReachesGamma() {
		// row 2 and column 0 tie at the lowest average: the row goes first
		BiclusterInfo bi = matrix(10, new long[][] {{5, 10, 10}, {5, 10, 10}, {0, 0, 10}}).MSB(0.5);
		assertArrayEquals(new boolean[] {true, true, false}, bi.select_row);
		assertArrayEquals(new boolean[] {true, true, true}, bi.select_col);
		assertEquals(6, bi.size);
		assertEquals(5.0, bi.sum_sim, 1e-9);
		assertEquals(1.0, bi.min_sim, 1e-9);
		assertEquals(5.0 / 6, bi.avg_sim, 1e-9);

		// nothing similar: rows or columns run out and the bicluster is empty
		bi = matrix(10, new long[][] {{-5, -5}, {-5, -5}}).MSB(0.5);
		assertEquals(0, bi.size);
		assertEquals(0.0, bi.avg_sim, 1e-9);
	}
}
