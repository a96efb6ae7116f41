package WelmeTia;

/**
 * DKB json 스키마에 대한 형식 추출을 위한 java 객체 
 * json 을 java 객체로 변환하기 위해 사용됨
 *
 */
public class ETRIParserClass {
	/**
	 * Field names must equal the JSON keys, so renaming one drops that value.
	 */
	public String category;
	public double category_weight;
	public sentence[] sentence;
}
