/*
 * Reads a whole file as UTF-16 lines, keeping their count and path, then writes a list of lines as
 * UTF-8 and prints both counts. readLines must run first, since the report reads the stored path.
 */
package txtparser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
	
	private int linesRead = 0;
	private Path inputPath;

	public List<String> readLines(Path path) throws IOException{
		List<String> lines = new ArrayList<String>(500);
		BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_16);
		try{
			String line = null;
			while((line = reader.readLine()) != null){
				lines.add(line);
			}
		}finally{
			reader.close();
		}
		// Kept only for the report printed after writing.
		linesRead = lines.size();
		inputPath = path;
		return lines;
	}
	
	public void writeToFile(Path path, List<String> output) throws IOException{		
		BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8,  
				StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
		
		for(String row: output){
			// Every row, the last included, ends with a bare newline whatever the platform.
			writer.write(row + "\n");
		}
		writer.close();
		
		System.out.println(linesRead + " lines read from " + inputPath.getFileName());
		System.out.println(output.size() + " lines written to " + path.getFileName());
	}

}
