package txtparser;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Main {
	
	/**
	 * Parses and cleans dependency output. Removes method types and calls and filters and formats
	 * in desired format: dependerClass dependedClass
	 * 
	 * @param args File containing uncleaned output, output file location and optional comma separated filter words.
	 */
	public static void main(String[] args) {
		
		if(args.length < 2){
			System.err.println("Too few file path arguments provided. Please provide full path to text file to be cleaned and to the output text file.");
			System.exit(0);
		}
		
		Path path = Paths.get(args[0]);
		 
		FileManager fileManager = new FileManager();
		
		List<String> lines = null;
		try {
			List<String> output = new ArrayList<String>(500);
			
			//read file contents
			lines = fileManager.readLines( path.toAbsolutePath());
			
			//analyze and reduce to desired format
			lineLoop:
			for(String line: lines){
				
				//skip lines mentioning java and lines starting with C
				if(line.contains("java") || line.contains("Java") || line.startsWith("C") ){
					continue;
				}
				
				//skip lines containing any of the optional filter words
				if(args.length == 3){
					// A leading or doubled comma gives an empty filter word, which every line
					// contains, so all lines would be skipped.
					String[] filterWords = args[2].split(",");
					for(String filter : filterWords){
						if(line.contains(filter)){
							continue lineLoop;
						}
					}
				}
				 
				line = removeMethodType(line);
				
				String[] calls = line.split( " ");
				String outputLine = ""; 
				
				//go through each call in the line taking only the part before the first ':'
				for(String call : calls){
					
					String[] parts = call.split(":");
					
					// Runs once with i = 0, so only the text before the first ':' of each call is
					// used.
					for(int i = 0; i < 1; i++){
						
						String[] classNames = parts[i].split("\\.");
						
						//only interested in the names of classes, which are capitalized
						for(String name : classNames){
							if(name.matches("^[A-Z].*") && !name.contains("(") && !name.contains(")")){
								String className = name;
								
								//remove $ from inner class names
								int index = name.indexOf('$');
								if(index != -1){
									className = name.substring(0,index);
								}

								//add to line in dependerClass dependedClass format
								if(outputLine.isEmpty()){
									// The space after the first name is the separator that the
									// split before the self-dependency check relies on.
									outputLine += className + " ";
								}else{
									outputLine += className;
								}
							}
						}
					}
				}
				
				//check that the line hasnt already been written
				if(!output.contains(outputLine)){
					String[] call = outputLine.split( " ");
					//check its not a class depending on itself
					if((call.length == 2 ) && ( !call[0].equals(call[1])) ){
						output.add(outputLine);
					}
				}
			}
			
			//output results to file
			fileManager.writeToFile(Paths.get(args[1]), output);
			
		}catch (IOException e) {
			e.printStackTrace();
			System.err.println("Could not find file");
			System.exit(0);
		}
		
	}
	
	/**
	 * Removes the first two characters from a line indicating the method type.
	 * 
	 * @param line Line to be processed
	 * @return Line without method type
	 */
	private static String removeMethodType(String line){
		
		// Lines of two characters or fewer are returned unchanged.
		if(line.length() > 2){
			line = line.substring(2);
		}
		return line;
	}
}
