/*
 * Command-line driver that finds additive biclusters from a tab-separated expression matrix,
 * pairing every chosen reference gene with every chosen reference condition. Each pair passes
 * through the LongMatrix calls minusRefRow, getRefColDistance, getSimilarity and MSB, and the
 * result is then grown by extend and flattened by convertExp. The results for each gene are
 * sorted, overlap-filtered, and at most 40 are kept in that gene's block of slots. The whole set
 * is sorted and filtered again before the survivors are written out. The LongMatrix buffers are
 * allocated once and reused for every pair.
 */
package MSBE;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class AdditiveBicluster {
	/**
	 * Reads the file twice: the first pass counts lines, the second parses each line as one int.
	 * An empty file gives a zero-length array; a blank or non-numeric line prints the trace and
	 * exits with status 1.
	 */
	public static int[] getListFile(String filename) {
		int len = 0;
		BufferedReader in = null;
		String line = null;
		int array[] = new int[1];
		
		try {
			in = new BufferedReader(new FileReader(filename));
			while( (line = in.readLine()) != null ) {
				len++;
			}
			
			in.close();
			
			array = new int[len];
			in = new BufferedReader(new FileReader(filename));
			
			for (int i = 0; i < len; i++) {
				array[i] = Integer.parseInt(in.readLine());
			}
			in.close();
			
		} catch (Exception err) {
			err.printStackTrace();
			System.exit(1);
		}
		
		return array;
	}

	//build the progress line, padding the gene index and the percentage
	static String getStr(int step, int g, int perc) {
		String str = "";
		
		str += step + " Ref Gene: ";
		
		String gene = Integer.toString(g);
		// Padding stops once k falls below the growing length, so the width varies: gene 42 gets
		// two spaces ("  42") and percentage 7 gets two ("  7"). The trailing carriage return lets
		// the next progress line overwrite this one.
		int k = 5;
		while (k >= gene.length()) {
			gene = " " + gene;
			k--;
		}
		str += gene;
		
		String percentage = Integer.toString(perc);
		k = 3;
		while (k >= percentage.length()) {
			percentage = " " + percentage;
			k--;
		}
		
		str += "     " + percentage + "% Finished \r";
		
		return str;
	}
	
	public static void main(String args[]) {
		PrintWriter out = null;
		// Output slots reserved per reference gene; bInfo holds step * max_bi entries.
		int max_bi = 40;
		
		if (args.length != 9) {
			System.out.println("PARAMETERS ERROR!");
			System.out.println();
			System.out.println("Please use \nadditiveBi " 
					+ " <input file name>"
					+ " <alpha> <beta> <gamma>"
					+ " <ref gene mode>"
					+ " <ref gene>"
					+ " <ref condition mode>"
					+ " <ref condition>"
					+ " <result file name>");
			return;
		}
		
		System.out.println("---------------------------------");
		System.out.println("MSBE ver 1.0.5 Additive Bicluster");
		System.out.println("---------------------------------");
		
		String inputFilename = args[0];
		String outputFilename = args[8];
		double alpha = Double.parseDouble(args[1]);
		double beta = Double.parseDouble(args[2]);
		double gamma = Double.parseDouble(args[3]);

		System.out.println("Input file name: " + inputFilename);
		System.out.println("Output file name: " + outputFilename);
		System.out.println("Parameters: alpha " + alpha + " beta " + beta + " gamma " + gamma);

		DoubleMatrix data = new DoubleMatrix();
		data.readData(inputFilename, 1, 1, -1, -1, 0, 0, '\t');
		
		LongMatrix mData = new LongMatrix(data);
		LongMatrix mDataRef = new LongMatrix(mData.row, mData.col, mData.info);
		LongMatrix mDataDistance = new LongMatrix(mData.row, mData.col, mData.info);
		LongMatrix mDataSim = new LongMatrix(mData.row, mData.col, mData.info);
		
		System.out.println("Expression Matrix is loaded: " + mData.row + " genes "
							+ mData.col + " conditions.");

		Random ran = new Random( (new Date()).getTime() );
		
		int ref_ind[];
		int step = 0;
		String mode = args[4];
		
		// Gene indices are 1-based in every mode; random draws fall in 1..row from a clock-seeded
		// generator and may repeat.
		if (mode.equals("single")) {
			step = 1;
			ref_ind = new int[step];
			ref_ind[0] = Integer.parseInt(args[5]);
		}
		else if (mode.equals("random")) {
			step = Integer.parseInt(args[5]);
			ref_ind = new int[step];
			
			for(int i = 0; i < step; ++i) {
				ref_ind[i] = ran.nextInt(mData.row) + 1;
			}
		}
		else if (mode.equals("list")) {
			ref_ind = getListFile(args[5]);
			step = ref_ind.length;
			
			System.out.println("Reference gene list file " + args[5] + " is loaded.");
		}
		else {
			System.err.println("Reference gene mode " + mode + " is not correct!");
			System.err.println("Please use single, random or list the reference gene mode ");
			return;
		}
		
		System.out.println("Reference gene number: " + step);
		
		int ref_cond_ind[];
		int cond_num = 0;
		String cond_mode = args[6];
		
		if (cond_mode.equals("single")) {
			cond_num = 1;
			ref_cond_ind = new int[cond_num];
			ref_cond_ind[0] = Integer.parseInt(args[7]);
		}
		else if (cond_mode.equals("random")) {
			cond_num = Integer.parseInt(args[7]);
			ref_cond_ind = new int[cond_num];
			
			for(int i = 0; i < ref_cond_ind.length; ++i) {
				ref_cond_ind[i] = ran.nextInt(mData.col) + 1;
			}
		}
		else if (cond_mode.equals("list")) {
			ref_cond_ind = getListFile(args[7]);
			cond_num = ref_cond_ind.length;
			
			System.out.println("Reference condition list file " + args[7] + " is loaded.");
		}
		else {
			System.err.println("Reference condition mode " + cond_mode + " is not correct!");
			System.err.println("Please use single, random or list the reference condition mode ");
			return;
		}
		

		System.out.println("Reference condition number: " + cond_num);
		
		BiclusterInfo bInfo[] = new BiclusterInfo[step * max_bi];
		BiclusterInfo condInfo[] = new BiclusterInfo[cond_num];
		
		for (int n = 0; n < step; ++n) {
			// Converted to 0-based for the matrix calls; g + 1 is stored back so the output stays
			// 1-based.
			int g = ref_ind[n] - 1;

			mData.minusRefRow(mDataRef, g);
			
			// Integer percent of genes already done, e.g. n = 1 of step = 3 gives 33.
			int perc = n * 100 / step;
			
			System.out.print("                                                                      \r");
			String outStr = getStr(n + 1, g + 1, perc);
			System.out.print(outStr);

			for (int i = 0; i < cond_num; ++i) {
				int cond = ref_cond_ind[i] - 1;
				mDataRef.getRefColDistance(mDataDistance, cond);
				mDataDistance.getSimilarity(mDataSim, alpha, beta);
				
				condInfo[i] = mDataSim.MSB(gamma);
				condInfo[i].ref_gene = g + 1;
				condInfo[i].ref_col = cond + 1;
				condInfo[i].extend(mDataSim, gamma);
    			condInfo[i].convertExp();
			}
    		
    		// filter only marks entries that come after an unfiltered one, so sorting
    		// largest-first makes it drop the smaller of two overlapping results.
    		Arrays.sort(condInfo);
    		BiclusterInfo.filter(condInfo, 0.25);
    		
    		// Gene n owns slots n*max_bi to n*max_bi+39; for n = 2 that is 80..119.
    		int k = 0;
    		for (int i = 0; k < max_bi && i < cond_num; ++i)
    			if (!condInfo[i].is_filtered) {
    				bInfo[n * max_bi + k] = condInfo[i];
    				k++;
    			}

    		// fill the remaining slots with empty, filtered entries
    		for (; k < max_bi; ++k) {
    				// Placeholders keep every slot non-null for the sort's compareTo and the
    				// is_filtered check when writing; with size 0 they sort last, and filter never
    				// reads them because it keeps their flag.
    				bInfo[n*max_bi + k] = new BiclusterInfo();
    				bInfo[n*max_bi + k].is_filtered = true;
    		}
    			
		}
		
		// This pass compares results across reference genes, so a result kept for one gene can
		// still be dropped for overlapping a larger one from another.
		Arrays.sort(bInfo);
		BiclusterInfo.filter(bInfo, 0.25);
		
		int numbi = 0;
		try {
			out = new PrintWriter(new FileOutputStream(outputFilename));
			
			for (int n = 0; n < step * max_bi; ++n) {
				if (bInfo[n].is_filtered)
					continue;
					
				numbi++;
				
				out.print("No." + numbi);
				out.print(" Gene num: " + bInfo[n].bi_row + " Cond num: " + bInfo[n].bi_col);
				out.print(" Ref Gene: " + bInfo[n].ref_gene + " Ref Cond: " + bInfo[n].ref_col);
				
				// Rounded in place to three decimals, e.g. 0.83456 becomes 0.835.
				bInfo[n].avg_sim = Math.round(bInfo[n].avg_sim * 1000.0) / 1000.0;
				
				out.println(" Avg Sim: " + bInfo[n].avg_sim);

				int j;
				// Indices are stored 0-based and printed 1-based.
				for (j = 0; j < bInfo[n].bi_row; ++j)
					out.print(" " + (bInfo[n].row_list[j] + 1));
				out.println();
				
				for (j = 0; j < bInfo[n].bi_col; ++j)
					out.print(" " + (bInfo[n].col_list[j] + 1));
				out.println();
				
			}
			
			out.close();
		} catch (Exception err) {
			err.printStackTrace();
			System.exit(1);
		}
		
		System.out.print("                                                             \r");
		System.out.println("100% finished");
		System.out.println("Biclustering results are saved in file: " + outputFilename);
	}
}
