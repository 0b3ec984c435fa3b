# Writes the R class of each unpacked AAR (target/aar/*/) from its R.txt, as the Android build does
# for a library: the library's classes use R, which its classes.jar leaves out. R.txt holds 0 for
# every id, so each type and name gets an id of its own outside the app's package 0x7f; styleable
# arrays and indexes stay as given. Run in target/aar: awk -v out=DIR -f aar-r.awk */R.txt
FNR == 1 { flush(); dir = FILENAME; sub(/\/R\.txt$/, "", dir) }
NF >= 4 {
    value = $4
    for (i = 5; i <= NF; i++) value = value " " $i
    if ($1 == "int" && $2 != "styleable") {
        if (!(($2, $3) in ids)) ids[$2, $3] = sprintf("0x%x", 2113929216 + ++count)
        value = ids[$2, $3]
    }
    if (!($2 in body)) types[++ntypes] = $2
    body[$2] = body[$2] "        public static " $1 " " $3 " = " value ";\n"
}
END { flush() }

function flush(    manifest, line, pkg, path, file, t) {
    if (ntypes == 0) return
    manifest = dir "/AndroidManifest.xml"
    while ((getline line < manifest) > 0)
        if (pkg == "" && match(line, /package="[^"]+"/)) pkg = substr(line, RSTART + 9, RLENGTH - 10)
    close(manifest)
    path = pkg
    gsub(/\./, "/", path)
    path = out "/" path
    system("mkdir -p " path)
    file = path "/R.java"
    print "package " pkg ";\n\npublic final class R {" > file
    for (t = 1; t <= ntypes; t++) {
        print "    public static final class " types[t] " {\n" body[types[t]] "    }" > file
        delete body[types[t]]
    }
    print "}" > file
    close(file)
    ntypes = 0
}
