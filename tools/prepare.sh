#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (BUILD-FACTS.md §2, §3, §6): unpacks the AARs Maven copied to
# target/aars (and target/test-aars), puts their classes on the class paths, adds the ViewPagerIndicator
# apklib's sources, makes R.java and the resources file with Debian's aapt, and writes Robolectric's
# test config.
set -euo pipefail
T=$(pwd)/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/vpi" "$T/vpi"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/generated-sources/vpi"

unpack_classes() { # aar-dir destination
    for jar in "$1"/classes.jar "$1"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF/MANIFEST.MF"
}

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    unpack_classes "$dir" "$T/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads neither <id name=""/>, nor a format on android: attrs, nor @id/ before its @+id/.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
for aar in "$T"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    dir="$T/aar/test-$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    unpack_classes "$dir" "$T/test-classes"
done

# ViewPagerIndicator, served only as an apklib for the old support library: its sources on androidx.
mkdir -p "$T/vpi" && (cd "$T/vpi" && jar xf "$T"/tools/library-*.apklib)
cp -r "$T/vpi/src/." "$T/generated-sources/vpi/"
find "$T/generated-sources/vpi" -name '*.java' -exec perl -pi -e \
    's/android\.support\.v4\.view\.(ViewPager|PagerAdapter)/androidx.viewpager.widget.$1/g;
     s/android\.support\.v4\.view\.(MotionEventCompat|ViewConfigurationCompat)/androidx.core.view.$1/g;
     s/\bhasDividerBeforeChildAt\b/hasIcsDividerBeforeChildAt/g' {} +
res_args+=(-S "$T/vpi/res")
packages+=(com.viewpagerindicator)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    $( [ -d src/main/assets ] && echo -A src/main/assets) -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.telrevia
PROPS

# The synthetic-imports compiler plugin, renamed for kotlin-maven-plugin's compiler.
kae="$T/tools/kotlin-android-extensions-1.7.22.jar"
asm="$T/tools/asm-9.7.jar:$T/tools/asm-commons-9.7.jar"
[ -f "$T/kotlin-android-extensions.jar" ] || java -cp "$asm" tools/RelocateJar.java "$kae" "$T/kotlin-android-extensions.jar"
