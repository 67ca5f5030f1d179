package com.rentatix.rentatix;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Heading extends ApiResponse
{

	@JsonCreator
	public Heading(
			@JsonProperty("left") double left,
			@JsonProperty("right") double right)
	{
		// Fix up the angle if there is a wrap-around in the rotation angle
		if (right < left)
		{
			right += 360;
		}
		// The mean of the two edges: left 350 and right 10 become 350 and 370, which average to
		// 360, and the loops then reduce that to 0.
		heading = (left+right)/2.0;
		// These loops bring any result into the range [0, 360).
		while (heading < 0)
		{
			heading += 360;
		}
		while (heading >= 360)
		{
			heading -= 360;
		}
	}

	public double heading;
}
