/*
 * Runs ConstantBicluster or AdditiveBicluster main end to end on example/matrix.txt and compares
 * the result file line by line; each bicluster is expected as a header line, then a line of genes,
 * then a line of conditions.
 */
package MSBE;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//runs both programs as a user would, on the example matrix with its two planted biclusters
public class BiclusterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments go in the order main reads them: matrix path first, then the given options, then
	 * the output path last; the relative matrix path resolves against the working directory, so
	 * the tests must run from the project root.
	 */
	List<String> run(boolean additive, String... args) throws Exception {
		String out = new File(tmp.getRoot(), "result.txt").getPath();
		String all[] = new String[args.length + 2];
		all[0] = "example/matrix.txt";
		System.arraycopy(args, 0, all, 1, args.length);
		all[all.length - 1] = out;
		if (additive)
			AdditiveBicluster.main(all);
		else
			ConstantBicluster.main(all);
		return Files.readAllLines(new File(out).toPath());
	}

	@Test
	public void constantFindsPlantedBicluster() throws Exception {
		List<String> lines = run(false, "0.4", "1", "0.8", "single", "3");
		assertEquals("No. 1 Gene num: 6 Cond num: 5 Ref Gene: 3 Avg Sim: 1.0", lines.get(0));
		assertEquals(" 1 2 3 4 5 6", lines.get(1));
		assertEquals(" 1 2 3 4 5", lines.get(2));
	}

	@Test
	public void additiveFindsPlantedBicluster() throws Exception {
		List<String> lines = run(true, "0.4", "1", "0.8", "single", "12", "single", "7");
		assertEquals("No.1 Gene num: 7 Cond num: 6 Ref Gene: 12 Ref Cond: 7 Avg Sim: 1.0", lines.get(0));
		assertEquals(" 11 12 13 14 15 16 17", lines.get(1));
		assertEquals(" 6 7 8 9 10 11", lines.get(2));
	}

	@Test
	public void listFileGivesOneBiclusterPerGene() throws Exception {
		File list = tmp.newFile("genes.txt");
		Files.write(list.toPath(), "2\n14\n".getBytes());
		List<String> lines = run(false, "0.4", "1", "0.8", "list", list.getPath());
		assertEquals(6, lines.size());
		assertEquals(" 1 2 3 4 5 6", lines.get(1));
		assertEquals("No. 2 Gene num: 2 Cond num: 6 Ref Gene: 14 Avg Sim: 0.966", lines.get(3));
	}
}
