/*
 * Wraps a driver light of the given type in a stage group and starts it at light grey.
 */
package oblario.util.scene;

import oblario.webdriver.WTLight;

public class Light extends StageObject {
	public WTLight light;
	public float radius;

	public Light( Stage creator, int type ) {
		super( creator );
		light = stage.scene.createLight( type );
		group.addObject(light);
		light.setColor(225, 225, 225);
	}

	protected void onDestroy() {
		light = null;		// release our memory when the group is released
	}
	public void setRadius( float Radius ){
		radius = Radius;
		float Q = 64000f;
		// With radius 2 the linear attenuation is -64000 * 2 = -128000, and the constant term is
		// zero.
		float L = -Q * radius;
		light.setQuadraticAttenuation( Q );
		light.setLinearAttenuation( L );
		light.setConstantAttenuation( 0 );
	}
}
