package com.cymeza.cn.lib;

/**
 * Topic types
 *
 */
public enum TopicType {

	TODAY(-1, "TODAY", "Today"),
	CAMERA(0, "AUSSIEGRAM", "Aussiegram"),
	LEARNING_ENGLISH(1, "LEARNING ENGLISH", "Learning English"),
	EDUCATION_AND_SCIENCE(2, "EDUCATION AND SCIENCE", "Education and Science"),
	BUSINESS(3, "BUSINESS", "Business"),
	LIFE_IN_AUSTRALIA(4, "LIFE IN AUSTRALIA", "Life in Australia"),
	LIFESTYLE(5, "LIFESTYLE", "Lifestyle"),
	TRAVEL(6, "TRAVEL AND NATURE", "Travel"),
	YOU_SCORE(7, "YOU SCORE", "You scrore"),
	ABOUT(8, "ABOUT", "About"),
    STUDY_IN_AUSTRALIA(9, "STUDY IN AUSTRALIA ", "Study in Australia"),
    TRAVEL_IN_AUSTRALIA(10, "TRAVEL IN AUSTRALIA", "Travel in Australia");
	
	private int id;
	private String value;
    private String text;

	private TopicType(int id, String value, String text) {
		this.id = id;
		this.value = value;
        setText(text);
	}

	/**
	 * Gets topic id
	 * @return Topic id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets topic id
	 * @param id Topic id
	 */
	public void setId(int id) {
		// Enum constants are shared process-wide, so this changes the id every caller sees.
		this.id = id;
	}

	/**
	 * Gets topic value
	 * @return Topic value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets topic value
	 * @param value Topic value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Gets topic type for specific topic name
	 * @param value Topic name
	 * @return Topic type for specific topic name
	 */
	public static TopicType fromString(String value) {
        // Matches when a constant's value contains the argument, ignoring case, with "&" read as
        // "AND". The first match in declaration order wins. Example: "Travel & Nature" becomes
        // "travel and nature" and matches TRAVEL. Returns null for null or no match.
        if (value != null) {
            for (TopicType b : TopicType.values()) {
            	String bValue = b.value.replace("&", "AND");
            	String tValue = value.replace("&", "AND");
                if (bValue.toLowerCase().contains(tValue.toLowerCase())) {
                	// The two "in Australia" types are never returned; they fold into TRAVEL and
                	// EDUCATION_AND_SCIENCE.
                	if( b == TRAVEL_IN_AUSTRALIA){
                		b = TRAVEL;
                	}
                	else if(b == STUDY_IN_AUSTRALIA){
                		b = EDUCATION_AND_SCIENCE;
                	}
                    return b;
                }
            }
        }
        return null;
	}

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
