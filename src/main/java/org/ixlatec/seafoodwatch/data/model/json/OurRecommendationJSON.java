/*
 * Carries three text values, one per recommendation tier: best choices, good alternatives and
 * avoid. They are exposed through plain getters and setters with no checks, so each stays null
 * until it is set.
 */
package org.ixlatec.seafoodwatch.data.model.json;

/**
 * The Class OurRecommendationJSON.
 */
public class OurRecommendationJSON 
{
	private String bestChoices;
	private String goodAlternatives;
	private String avoid;
	
	public String getBestChoices()
	{
		return this.bestChoices;
	}
	
	public void setBestChoices(String bestChoices)
	{
		this.bestChoices = bestChoices;
	}
	
	public String getGoodAlternatives()
	{
		return this.goodAlternatives;
	}
	
	public void setGoodAlternatives(String goodAlternatives)
	{
		this.goodAlternatives = goodAlternatives;
	}
	
	public String getAvoid()
	{
		return this.avoid;
	}
	
	public void setAvoid(String avoid)
	{
		this.avoid = avoid;
	}

}
