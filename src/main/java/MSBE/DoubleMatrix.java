package MSBE;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

//the expression matrix as read from a delimited text file
public class DoubleMatrix {
	int row;
	int col;
	double data[][];
	String info[][];	//info[0]: gene names, info[1]: condition names

	//read lines firstRow..lastRow and fields firstCol..lastCol, counted from 0; -1 means up to the last one
	public void readData(String filename, int firstRow, int firstCol, int lastRow, int lastCol,
			int nameCol, int nameRow, char delimiter) {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		String sep = Pattern.quote(String.valueOf(delimiter));
		String line = null;
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(filename));
			while( (line = in.readLine()) != null ) {
				lines.add(line.split(sep, -1));
			}
			
			in.close();
			
			if (lastRow < 0)
				lastRow = lines.size() - 1;
			if (lastCol < 0)
				lastCol = lines.get(firstRow).length - 1;
			
			row = lastRow - firstRow + 1;
			col = lastCol - firstCol + 1;
			data = new double[row][col];
			info = new String[2][];
			info[0] = new String[row];
			info[1] = new String[col];
			
			for (int j = 0; j < col; ++j)
				info[1][j] = lines.get(nameRow)[firstCol + j];
			
			for (int i = 0; i < row; ++i) {
				String fields[] = lines.get(firstRow + i);
				info[0][i] = fields[nameCol];
				for (int j = 0; j < col; ++j)
					data[i][j] = Double.parseDouble(fields[firstCol + j]);
			}
			
		} catch (Exception err) {
			err.printStackTrace();
			System.exit(1);
		}
	}
}
